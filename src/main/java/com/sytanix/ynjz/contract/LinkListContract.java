/*
 * Contract for a paged list of Link items. The Presenter passes page and rows as Strings to the
 * Model, and the View mirrors the callback's success, failure and error methods.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.Link;

import java.util.List;

public interface LinkListContract {
    interface Model{
        interface LinkListCallback{
            void getListSuccess(List<Link> datas);
            void getListFailure(int code, String msg);
            void getListError(String error);
        }
        void getLink(String page, String rows, LinkListCallback callback);
    }

    interface View{
        void getListSuccess(List<Link> datas);
        void getListFailure(int code, String msg);
        void getListError(String error);
    }

    interface Presenter{
        void getLink(String page, String rows);
    }
}
