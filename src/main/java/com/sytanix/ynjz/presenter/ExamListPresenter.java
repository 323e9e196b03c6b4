/*
 * Presenter that forwards an exam list query, type id, exam type, page and rows as strings, to its
 * model and passes the returned list, failure type and message, or raw error text on to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.ExamListInfo;
import com.sytanix.ynjz.contract.ExamListContract;
import com.sytanix.ynjz.model.ExamListModel;

import java.util.List;

public class ExamListPresenter implements ExamListContract.Presenter {
    private ExamListContract.View mView;
    private ExamListContract.Model model;

    public ExamListPresenter(ExamListContract.View mView) {
        this.mView = mView;
        this.model = new ExamListModel();
    }

    @Override
    public void getExamList(String typeId, String examType, String page, String rows) {
        // Page and rows stay strings here and are neither checked nor converted.
        model.getExamList(typeId, examType, page, rows, new ExamListContract.Model.ExamListCallback() {
            @Override
            public void getExamListSuccess(List<ExamListInfo> datas) {
                mView.getExamListSuccess(datas);
            }

            @Override
            public void getExamListFailure(int type, String msg) {
                mView.getExamListFailure(type, msg);
            }

            @Override
            public void getExamListError(String jsonStr) {
                mView.getExamListError(jsonStr);
            }
        });
    }
}
