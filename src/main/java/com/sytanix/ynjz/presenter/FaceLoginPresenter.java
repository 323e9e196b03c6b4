/*
 * Presenter for logging in by face: it hands account, location coordinates, address and mobile
 * token to its model and relays the outcome to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.FaceLoginContract;
import com.sytanix.ynjz.model.FaceLoginModel;

public class FaceLoginPresenter implements FaceLoginContract.Presenter {
    private FaceLoginContract.View mView;
    private FaceLoginContract.Model model;

    public FaceLoginPresenter(FaceLoginContract.View mView) {
        this.mView = mView;
        model = new FaceLoginModel();
    }

    @Override
    public void faceLogin(String account, String longitude, String latitude, String address, String mobileToken) {
        model.faceLogin(account, longitude, latitude, address, mobileToken, new FaceLoginContract.Model.FaceLoginCallback() {
            @Override
            public void onFaceLoginSuccess(String aspxauth, UserInfo userInfo) {
                // Success yields an auth value together with the user's details, both passed to
                // the view as received; this presenter does not store them.
                mView.onFaceLoginSuccess(aspxauth, userInfo);
            }

            @Override
            public void onFaceLoginFailure(int code, String msg) {
                mView.onFaceLoginFailure(code, msg);
            }

            @Override
            public void onFaceLoginError(String result) {
                mView.onFaceLoginError(result);
            }
        });
    }
}
