/*
 * Handles logout in the same MVP shape as the other presenters. The constructor binds the view and
 * creates a LoginOutModel. loginOut passes the mac string to the model, and the callback maps
 * success, coded failure and code-less error onto the view's on-prefixed handlers.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.LoginOutContract;
import com.sytanix.ynjz.model.LoginOutModel;

/**
 * Sends the logout request for this device and relays the result to the view.
 */
public class LoginOutPresenter implements LoginOutContract.Presenter {
    private LoginOutContract.View view;
    private LoginOutContract.Model model;

    public LoginOutPresenter(LoginOutContract.View view) {
        this.view = view;
        model = new LoginOutModel();
    }

    @Override
    public void loginOut(String mac) {
        // The mac string is not checked here; validation, if any, is left to the model.
        model.loginOut(mac, new LoginOutContract.Model.LoginOutCallback() {
            @Override
            public void onLoginOutSuccess() {
                view.onLoginOutSuccess();
            }

            @Override
            public void onLoginOutFailure(int code, String msg) {
                view.onLoginOutFailure(code, msg);
            }

            @Override
            public void onLoginOutError(String msg) {
                view.onLoginOutError(msg);
            }
        });
    }
}
