/*
 * Submits a registration with account, identity and contact fields through RegisterModel and
 * reports success, failure or error to the view. The presenter adds no validation, so checks on
 * these fields belong to the caller or the model.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.RegisterContract;
import com.sytanix.ynjz.model.RegisterModel;

public class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View mView;
    private RegisterContract.Model model;

    public RegisterPresenter(RegisterContract.View view) {
        this.mView = view;
        this.model = new RegisterModel();
    }

    @Override
    public void register(String account, String password, String name, String groupId,
                         String idCard, String level, String phone, String isFaceRegister) {
        model.register(account, password, name, groupId, idCard, level, phone,
                isFaceRegister, new RegisterContract.Model.RegisterCallback() {
                    @Override
                    public void onRegisterSuccess() {
                        mView.onRegisterSuccess();
                    }

                    @Override
                    public void onRegisterFailure(int code, String msg) {
                        mView.onRegisterFailure(code, msg);
                    }

                    @Override
                    public void onRegisterError(String msg) {
                        mView.onRegisterError(msg);
                    }
                });
    }
}
