/*
 * Contract for a paged Notice list. The Presenter passes page and rows as Strings to the Model,
 * and the View mirrors the callback's success, failure and error methods.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.Notice;

import java.util.List;

public interface NoticeListContract {
    interface Model{
        interface NoticeListCallback{
            void getNoticeListSuccess(List<Notice> noticeList);
            void getNoticeListFailure(int code, String msg);
            void getNoticeListError(String error);
        }
        void getNoticeList(String page, String rows, NoticeListCallback callback);
    }

    interface View{
        void getNoticeListSuccess(List<Notice> noticeList);
        void getNoticeListFailure(int code, String msg);
        void getNoticeListError(String error);
    }

    interface Presenter{
        void getNoticeList(String page, String rows);
    }
}
