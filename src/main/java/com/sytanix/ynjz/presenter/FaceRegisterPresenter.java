/*
 * Presenter that asks its model to register a face for an account using a mobile token, then
 * reports success, a failure code with message, or raw error text to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.FaceRegisterContract;
import com.sytanix.ynjz.model.FaceRegisterModel;

public class FaceRegisterPresenter implements FaceRegisterContract.Presenter {
    private FaceRegisterContract.View mView;
    private FaceRegisterContract.Model model;

    public FaceRegisterPresenter(FaceRegisterContract.View mView) {
        this.mView = mView;
        model = new FaceRegisterModel();
    }

    @Override
    public void faceRegister(String account, String mobileToken) {
        // Only the account and token are sent; unlike the login and check calls, no location is
        // passed.
        model.faceRegister(account, mobileToken, new FaceRegisterContract.Model.FaceRegisterCallback() {
            @Override
            public void onFaceRegisterSuccess() {
                mView.onFaceRegisterSuccess();
            }

            @Override
            public void onFaceRegisterFailure(int code, String msg) {
                mView.onFaceRegisterFailure(code, msg);
            }

            @Override
            public void onFaceRegisterError(String result) {
                mView.onFaceRegisterError(result);
            }
        });
    }
}
