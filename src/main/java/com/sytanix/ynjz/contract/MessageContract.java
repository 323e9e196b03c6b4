/*
 * Contract for a paged, keyword-filtered message list. The Presenter passes keyword, page and rows
 * to the Model, and the View mirrors the callback, whose success carries MessageContentBean items.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.MessageContentBean;

import java.util.List;

public interface MessageContract {
    interface Model{
        interface MessageCallback{
            void getMessageSuccess(List<MessageContentBean> listData);
            void getMessageFailure(int code, String msg);
            void getMessageError(String error);
        }
        /**
         * Page and rows are Strings.
         */
        void getMessageCenter(String keyword, String page, String rows, MessageCallback callback);
    }

    interface View{
        void getMessageSuccess(List<MessageContentBean> listData);
        void getMessageFailure(int code, String msg);
        void getMessageError(String error);
    }

    interface Presenter{
        void getMessageCenter(String keyword, String page, String rows);
    }
}
