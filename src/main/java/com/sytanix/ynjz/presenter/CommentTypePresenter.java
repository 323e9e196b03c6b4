/*
 * Presenter that requests the list of comment types from its model, which takes no arguments, and
 * relays the list, a failure type and message, or raw error text to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.CommentTypeBean;
import com.sytanix.ynjz.contract.CommentTypeContract;
import com.sytanix.ynjz.model.CommentTypeModel;

import java.util.List;

public class CommentTypePresenter implements CommentTypeContract.Presenter {
    private CommentTypeContract.View mView;
    private CommentTypeContract.Model model;

    public CommentTypePresenter(CommentTypeContract.View mView) {
        this.mView = mView;
        // Built here, so the model cannot be swapped without changing this constructor.
        model = new CommentTypeModel();
    }

    @Override
    public void getCommentType() {
        model.getCommentType(new CommentTypeContract.Model.CommentTypeCallback() {
            @Override
            public void getCommentTypeSuccess(List<CommentTypeBean> data) {
                mView.getCommentTypeSuccess(data);
            }

            @Override
            public void getCommentTypeFailure(int type, String message) {
                mView.getCommentTypeFailure(type, message);
            }

            @Override
            public void getCommentTypeError(String jsonStr) {
                mView.getCommentTypeError(jsonStr);
            }
        });
    }
}
