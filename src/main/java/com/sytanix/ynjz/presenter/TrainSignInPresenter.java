/*
 * Forwards a training sign-in, with sign type, coordinates and position text, to a model it
 * creates and passes the model's outcome unchanged to the view: the sign type on success, a code
 * and message on failure, or a message on error.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.TrainSignInContract;
import com.sytanix.ynjz.model.TrainSignInModel;

public class TrainSignInPresenter implements TrainSignInContract.Presenter {

    private TrainSignInContract.Model model;
    private TrainSignInContract.View view;

    public TrainSignInPresenter(TrainSignInContract.View view) {
        this.view = view;
        // The model is built here, so each presenter uses its own TrainSignInModel.
        model = new TrainSignInModel();
    }

    @Override
    public void trainSignIn(String trainingId, String signType, String longitude, String latitude, String position) {
        // Longitude, latitude and position are passed as strings with no checks here; on success
        // the view receives the sign type reported by the model's callback.
        model.trainSignIn(trainingId, signType, longitude, latitude, position, new TrainSignInContract.Model.TrainSignInCallback() {
            @Override
            public void trainSignInSuccess(String signType) {
                view.trainSignInSuccess(signType);
            }

            @Override
            public void trainSignInFailure(int code, String msg) {
                view.trainSignInFailure(code, msg);
            }

            @Override
            public void trainSignInError(String msg) {
                view.trainSignInError(msg);
            }
        });
    }
}
