/*
 * Sends a comment's text through SubmitCommentModel and reports the result to the view. Success
 * carries a message from the model, failure a code and message, and error a message alone.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.SubmitCommentContract;
import com.sytanix.ynjz.model.SubmitCommentModel;

public class SubmitCommentPresenter implements SubmitCommentContract.Presenter {

    private SubmitCommentContract.View view;
    private SubmitCommentContract.Model model;

    public SubmitCommentPresenter(SubmitCommentContract.View view) {
        this.view = view;
        this.model = new SubmitCommentModel();
    }

    @Override
    public void submitComment(String content) {
        model.submitComment(content, new SubmitCommentContract.Model.SubmitCommentCallback() {
            @Override
            public void submitCommentSuccess(String msg) {
                view.submitCommentSuccess(msg);
            }

            @Override
            public void submitCommentFailure(int code, String msg) {
                view.submitCommentFailure(code, msg);
            }

            @Override
            public void submitCommentError(String msg) {
                view.submitCommentError(msg);
            }
        });
    }
}
