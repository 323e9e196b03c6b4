/*
 * Requests one page of links and passes the outcome to a view. The constructor binds the view and
 * builds a fresh model. getLink passes page and rows through as strings, and its callback maps
 * success, coded failure and message-only error onto the view's getList methods.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.Link;
import com.sytanix.ynjz.contract.LinkListContract;
import com.sytanix.ynjz.model.LinkListModel;

import java.util.List;

public class LinkListPresenter implements LinkListContract.Presenter {
    private LinkListContract.Model model;
    private LinkListContract.View mView;

    public LinkListPresenter(LinkListContract.View view) {
        mView = view;
        model = new LinkListModel();
    }

    @Override
    public void getLink(String page, String rows) {
        // Paging values are not parsed or checked here, so any string, even an empty one, goes to
        // the model as given.
        model.getLink(page, rows, new LinkListContract.Model.LinkListCallback() {
            @Override
            public void getListSuccess(List<Link> datas) {
                mView.getListSuccess(datas);
            }

            @Override
            public void getListFailure(int code, String msg) {
                mView.getListFailure(code, msg);
            }

            @Override
            public void getListError(String msg) {
                mView.getListError(msg);
            }
        });
    }
}
