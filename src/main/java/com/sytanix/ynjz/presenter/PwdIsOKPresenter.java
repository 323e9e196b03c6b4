/*
 * Runs the isPwdOk check of a PwdIsOkModel created in the constructor and relays its outcome to
 * the view. The method takes no arguments, so any input the check uses comes from the model
 * itself. Success carries no data, failure a code and message, and error only a message.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.PwdIsOKContract;
import com.sytanix.ynjz.model.PwdIsOkModel;

public class PwdIsOKPresenter implements PwdIsOKContract.Presenter {

    private PwdIsOKContract.View view;
    private PwdIsOKContract.Model model;

    public PwdIsOKPresenter(PwdIsOKContract.View view) {
        this.view = view;
        this.model = new PwdIsOkModel();
    }

    @Override
    public void isPwdOk() {
        model.isPwdOk(new PwdIsOKContract.Model.PwdIsOkCallback() {
            @Override
            public void onPwdOkSuccess() {
                view.onPwdOkSuccess();
            }

            @Override
            public void onPwdOkFailure(int code, String msg) {
                view.onPwdOkFailure(code, msg);
            }

            @Override
            public void onPwdOkError(String msg) {
            view.onPwdOkError(msg);
            }
        });
    }
}
