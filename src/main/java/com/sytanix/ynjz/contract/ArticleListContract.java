/*
 * Defines the roles for loading a page of articles. The Model takes a category, a keyword and
 * paging values and reports through its callback. The Presenter takes the same arguments without
 * the callback, and the View mirrors the callback's three outcomes name for name.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.ArticleInfo;

import java.util.List;

public interface ArticleListContract {
    interface Model{
        interface ArticleListCallback{
            void getArticleListSuccess(List<ArticleInfo> data);
            void getArticleListFailure(int code, String msg);
            void getArticleListError(String error);
        }
        /**
         * Paging values page and rows travel as strings, so any conversion to numbers is left to
         * the implementation.
         */
        void getArticleList(String categoryId, String categoryCode, String keyword, String page, String rows, ArticleListCallback callback);
    }

    interface View{
        void getArticleListSuccess(List<ArticleInfo> data);
        void getArticleListFailure(int code, String msg);
        void getArticleListError(String error);
    }

    interface Presenter{
        void getArticleList(String categoryId, String categoryCode, String keyword, String page, String rows);
    }
}
