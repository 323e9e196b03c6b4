/*
 * Passes a view's request for a page of thoughts to a model it creates itself and relays the
 * model's outcome to the view unchanged: a list on success, a code and message on failure, or a
 * message on error.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.ThoughtInfo;
import com.sytanix.ynjz.contract.ThoughtListContract;
import com.sytanix.ynjz.model.ThoughtListModel;

import java.util.List;

public class ThoughtListPresenter implements ThoughtListContract.Presenter {

    private ThoughtListContract.View mView;
    private ThoughtListContract.Model model;

    public ThoughtListPresenter(ThoughtListContract.View view) {
        this.mView = view;
        // The model is created here rather than passed in, so every instance uses its own
        // ThoughtListModel.
        model = new ThoughtListModel();
    }

    @Override
    public void getThoughtList(int page, int rows, String Order, String StartDate, String EndDate) {
        // Page, rows, order and date range go to the model exactly as given, with no checks here;
        // each callback method calls the view method with the same name.
        model.getThoughtList(page, rows, Order, StartDate, EndDate, new ThoughtListContract.Model.ThoughtListCallback() {
            @Override
            public void getThoughtListSuccess(List<ThoughtInfo> data) {
                mView.getThoughtListSuccess(data);
            }

            @Override
            public void getThoughtListFailure(int code, String msg) {
                mView.getThoughtListFailure(code, msg);
            }

            @Override
            public void getThoughtListError(String msg) {
                mView.getThoughtListError(msg);
            }
        });
    }

}
