/*
 * Submits exam data as a JSON object through UpdateUserExamModel. The view gets the ExamResultInfo
 * that comes back, or the failure code and message, or an error message.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.ExamResultInfo;
import com.sytanix.ynjz.contract.UpdateUserExamContract;
import com.sytanix.ynjz.model.UpdateUserExamModel;

import org.json.JSONObject;

public class UpdateUserExamPresenter implements UpdateUserExamContract.Presenter{
    private UpdateUserExamContract.View mView;
    private UpdateUserExamContract.Model model;

    public UpdateUserExamPresenter(UpdateUserExamContract.View view) {
        this.mView = view;
        this.model = new UpdateUserExamModel();
    }

    @Override
    public void updateUserExam(JSONObject jsonObject) {
        // The JSON object is passed on unchecked, so any missing field only shows up as a failure
        // or error from the model.
        model.updateUserExam(jsonObject, new UpdateUserExamContract.Model.UpdateUserExamCallback() {
            @Override
            public void updateUserExamSuccess(ExamResultInfo data) {
                mView.updateUserExamSuccess(data);
            }

            @Override
            public void updateUserExamFailure(int code, String msg) {
                mView.updateUserExamFailure(code,msg);
            }

            @Override
            public void updateUserExamError(String msg) {
                mView.updateUserExamError(msg);
            }
        });
    }
}
