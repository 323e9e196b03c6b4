/*
 * Presenter that asks its model for the article channels under a parent, given by id and code, and
 * relays the model's three outcomes, a channel list, a failure type with message, or a raw error
 * string, to the view unchanged.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.InformaticaChannelBean;
import com.sytanix.ynjz.contract.ArticleChannelContract;
import com.sytanix.ynjz.model.ArticleChannelModel;

import java.util.List;

public class ArticleChannelPresenter implements ArticleChannelContract.Presenter {
    private ArticleChannelContract.View mView;
    private ArticleChannelContract.Model model;

    public ArticleChannelPresenter(ArticleChannelContract.View mView) {
        this.mView = mView;
        // The model is built here rather than passed in, so each presenter owns its own instance.
        this.model = new ArticleChannelModel();
    }

    @Override
    public void getArticleChannel(String parentId,String parentCode) {
        model.getArticleChannel(parentId,parentCode, new ArticleChannelContract.Model.ArticleChannelCallback() {
            @Override
            public void getArticleChannelSuccess(List<InformaticaChannelBean> data) {
                mView.getArticleChannelSuccess(data);
            }

            @Override
            public void getArticleChannelFailure(int type, String message) {
                mView.getArticleChannelFailure(type,message);
            }

            @Override
            public void getArticleChannelError(String jsonStr) {
                mView.getArticleChannelError(jsonStr);
            }
        });
    }
}
