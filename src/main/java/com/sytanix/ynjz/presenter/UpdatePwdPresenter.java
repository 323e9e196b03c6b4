/*
 * Sends the old and new password to UpdatePwdModel and forwards its outcome to the view, one view
 * method per result kind.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.UpdatePwdContract;
import com.sytanix.ynjz.model.UpdatePwdModel;

public class UpdatePwdPresenter implements UpdatePwdContract.Presenter{
    private UpdatePwdContract.View mView;
    private UpdatePwdContract.Model model;

    public UpdatePwdPresenter(UpdatePwdContract.View mView) {
        this.mView = mView;
        this.model = new UpdatePwdModel();
    }

    @Override
    public void updatePwd(String oldPwd,String newPwd){
        model.updatePwd(oldPwd, newPwd, new UpdatePwdContract.Model.UpdatePwdCallback() {
            @Override
            public void updatePwdSuccess(String newPwd) {
                // Unlike most presenters here, success carries a value, the new password, which is
                // handed on untouched.
                mView.updatePwdSuccess(newPwd);
            }

            @Override
            public void updatePwdFailure(int code, String msg) {
                // Failure keeps both the code and the message, while error carries only a message.
                mView.updatePwdFailure(code, msg);
            }

            @Override
            public void updatePwdError(String msg) {
                mView.updatePwdError(msg);
            }
        });
    }
}
