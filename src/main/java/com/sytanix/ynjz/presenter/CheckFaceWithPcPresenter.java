/*
 * Presenter for a face check tied to a PC session: it hands account, longitude, latitude, address
 * and mobile token to its model and passes success, a failure code with message, or raw error text
 * to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.CheckFaceWithPcContract;
import com.sytanix.ynjz.model.CheckFaceWithPcModel;

public class CheckFaceWithPcPresenter implements CheckFaceWithPcContract.Presenter {
    private CheckFaceWithPcContract.View mView;
    private CheckFaceWithPcContract.Model model;

    public CheckFaceWithPcPresenter(CheckFaceWithPcContract.View mView) {
        this.mView = mView;
        model = new CheckFaceWithPcModel();
    }

    @Override
    public void checkFaceWithPc(String account, String longitude, String latitude, String address, String mobileToken) {
        model.checkFaceWithPc(account, longitude, latitude, address, mobileToken, new CheckFaceWithPcContract.Model.CheckFaceWithPcCallback() {
            @Override
            public void onCheckFaceWithPcSuccess() {
                // Success carries no data; the view only learns that the check passed.
                mView.onCheckFaceWithPcSuccess();
            }

            @Override
            public void onCheckFaceWithPcFailure(int code, String msg) {
                mView.onCheckFaceWithPcFailure(code, msg);
            }

            @Override
            public void onCheckFaceWithPcError(String result) {
                mView.onCheckFaceWithPcError(result);
            }
        });
    }
}
