/*
 * Sends a sign-in for a training, with location data, to PublicServiceSignInModel and forwards the
 * outcome to the view. Unlike the list presenters, success carries a message string, which reaches
 * the view unchanged.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.PublicServiceSignInContract;
import com.sytanix.ynjz.model.PublicServiceSignInModel;

public class PublicServiceSignInPresenter implements PublicServiceSignInContract.Presenter {

    private PublicServiceSignInContract.View view;
    private PublicServiceSignInContract.Model model;

    public PublicServiceSignInPresenter(PublicServiceSignInContract.View view) {
        this.view = view;
        this.model = new PublicServiceSignInModel();
    }

    @Override
    public void trainSignIn(String trainingId, String longitude, String latitude, String position) {
        model.trainSignIn(trainingId, longitude, latitude, position, new PublicServiceSignInContract.Model.TrainSignInCallback() {
            @Override
            public void trainSignInSuccess(String msg) {
                view.trainSignInSuccess(msg);
            }

            @Override
            public void trainSignInFailure(int code, String msg) {
                view.trainSignInFailure(code,msg);
            }

            @Override
            public void trainSignInError(String msg) {
                view.trainSignInError(msg);
            }
        });
    }
}
