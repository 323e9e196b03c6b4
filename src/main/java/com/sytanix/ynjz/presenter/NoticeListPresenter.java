/*
 * Fetches one page of notices and relays the result to a view. The constructor binds the view and
 * builds a NoticeListModel. getNoticeList passes the current page and page size as strings. The
 * callback forwards a list of Notice, a coded failure or a message-only error to the view methods
 * of the same names.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.Notice;
import com.sytanix.ynjz.contract.NoticeListContract;
import com.sytanix.ynjz.model.NoticeListModel;

import java.util.List;

public class NoticeListPresenter implements NoticeListContract.Presenter{
    private NoticeListContract.Model model;
    private NoticeListContract.View mView;
    public NoticeListPresenter(NoticeListContract.View view){
        mView = view;
        model = new NoticeListModel();
    }

    @Override
    public void getNoticeList(String currentPage, String pageSize) {
        // Paging values are passed as given, without parsing; working out what a page number means
        // is left to the model.
        model.getNoticeList(currentPage, pageSize, new NoticeListContract.Model.NoticeListCallback() {
            @Override
            public void getNoticeListSuccess(List<Notice> noticeList) {
                mView.getNoticeListSuccess(noticeList);
            }

            @Override
            public void getNoticeListFailure(int errorCode, String msg) {
                mView.getNoticeListFailure(errorCode,msg);
            }

            @Override
            public void getNoticeListError(String msg) {
                mView.getNoticeListError(msg);
            }
        });
    }
}
