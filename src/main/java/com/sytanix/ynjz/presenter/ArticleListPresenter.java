/*
 * Presenter that forwards an article search, with category id and code, keyword, and page index
 * and size all as strings, to its model and passes the result list, failure type and message, or
 * raw error text straight to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.ArticleInfo;
import com.sytanix.ynjz.contract.ArticleListContract;
import com.sytanix.ynjz.model.ArticleListModel;

import java.util.List;

public class ArticleListPresenter implements ArticleListContract.Presenter {
    private ArticleListContract.View mView;
    private ArticleListContract.Model model;

    public ArticleListPresenter(ArticleListContract.View mView) {
        this.mView = mView;
        this.model = new ArticleListModel();
    }

    @Override
    public void getArticleList(String categoryId, String categoryCode, String keyword, String pageIndex, String pageSize) {
        // Arguments go to the model in the same order they arrive; no paging arithmetic is done
        // here.
        model.getArticleList(categoryId, categoryCode, keyword, pageIndex, pageSize, new ArticleListContract.Model.ArticleListCallback() {
            @Override
            public void getArticleListSuccess(List<ArticleInfo> data) {
                mView.getArticleListSuccess(data);
            }

            @Override
            public void getArticleListFailure(int type, String message) {
                mView.getArticleListFailure(type, message);
            }

            @Override
            public void getArticleListError(String jsonStr) {
                mView.getArticleListError(jsonStr);
            }
        });
    }
}
