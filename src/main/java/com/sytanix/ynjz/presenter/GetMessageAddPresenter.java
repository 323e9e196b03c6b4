/*
 * Presenter that submits a new message with a title and a description through its model and
 * forwards success, a failure type and message, or raw error text to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.GetMessageAddContract;
import com.sytanix.ynjz.model.GetMessageAddModel;

public class GetMessageAddPresenter implements GetMessageAddContract.Presenter {

    private GetMessageAddContract.View mView;
    private GetMessageAddContract.Model model;

    public GetMessageAddPresenter(GetMessageAddContract.View mView) {
        this.mView = mView;
        this.model = new GetMessageAddModel();
    }

    @Override
    public void addMessage(String title, String describe) {
        model.addMessage(title, describe, new GetMessageAddContract.Model.MessageAddCallback() {
            @Override
            public void addMessageSuccess() {
                // Success carries no data, such as an id for the new message.
                mView.addMessageSuccess();
            }

            @Override
            public void addMessageFailure(int type, String message) {
                mView.addMessageFailure(type, message);
            }

            @Override
            public void addMessageError(String jsonStr) {
                mView.addMessageError(jsonStr);
            }
        });
    }
}
