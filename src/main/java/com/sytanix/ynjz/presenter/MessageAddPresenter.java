/*
 * Builds its own MessageAddModel in the constructor and keeps the view for callbacks. addMessage
 * hands both strings to the model. Its callback turns success, coded failure and message-only
 * error into the view's addMessage methods one to one.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.MessageAddContract;
import com.sytanix.ynjz.model.MessageAddModel;

/**
 * Submits a message with a title and content, then relays the outcome to the view.
 */
public class MessageAddPresenter implements MessageAddContract.Presenter {
    private MessageAddContract.View mView;
    private MessageAddContract.Model model;

    public MessageAddPresenter(MessageAddContract.View view) {
        mView = view;
        model = new MessageAddModel();
    }

    @Override
    public void addMessage(String title, String content) {
        // Title and content are not checked for empty or null here; the model receives them
        // exactly as given.
        model.addMessage(title, content, new MessageAddContract.Model.MessageAddCallback() {
            @Override
            public void addMessageSuccess() {
                mView.addMessageSuccess();
            }

            @Override
            public void addMessageFailure(int errorCode, String msg) {
                mView.addMessageFailure(errorCode, msg);
            }

            @Override
            public void addMessageError(String msg) {
                mView.addMessageError(msg);
            }
        });
    }
}
