/*
 * Fetches a grade list through a model and relays the result to a view. The constructor stores the
 * view and creates its own GradeListModel. getGradeList sends no parameters, and its callback
 * forwards a list of GetDegreeBean, a coded failure or an uncoded error to the same-named view
 * method.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.GetDegreeBean;
import com.sytanix.ynjz.contract.GradeListContract;
import com.sytanix.ynjz.model.GradeListModel;

import java.util.List;

public class GradeListPresenter implements GradeListContract.Presenter {
    private GradeListContract.Model model;
    private GradeListContract.View mView;

    public GradeListPresenter(GradeListContract.View view) {
        mView = view;
        model = new GradeListModel();
    }

    @Override
    public void getGradeList() {
        // The view must still be set when the model answers, because each callback calls mView
        // directly.
        model.getGradeList(new GradeListContract.Model.GradeListCallback() {
            @Override
            public void getGradeListSuccess(List<GetDegreeBean> data) {
                mView.getGradeListSuccess(data);
            }

            @Override
            public void getGradeListFailure(int errorCode, String msg) {
                mView.getGradeListFailure(errorCode, msg);
            }

            @Override
            public void getGradeListError(String msg) {
                mView.getGradeListError(msg);
            }
        });
    }
}
