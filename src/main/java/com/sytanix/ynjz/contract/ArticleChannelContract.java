/*
 * Defines the three roles for loading article channels. The Model fetches by parent id and parent
 * code and reports through its callback. The Presenter takes the same two arguments without the
 * callback, and the View methods match the callback methods name for name, so results can be
 * forwarded unchanged.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.InformaticaChannelBean;

import java.util.List;

public interface ArticleChannelContract {
    interface Model{
        interface ArticleChannelCallback{
            void getArticleChannelSuccess(List<InformaticaChannelBean> data);
            /**
             * Failure carries a numeric code with a message, while error carries only a text.
             */
            void getArticleChannelFailure(int code, String msg);
            void getArticleChannelError(String error);
        }
        void getArticleChannel(String parentId, String parentCode, ArticleChannelCallback callback);
    }

    interface View{
        void getArticleChannelSuccess(List<InformaticaChannelBean> data);
        void getArticleChannelFailure(int code, String msg);
        void getArticleChannelError(String error);
    }

    interface Presenter{
        void getArticleChannel(String parentId, String parentCode);
    }
}
