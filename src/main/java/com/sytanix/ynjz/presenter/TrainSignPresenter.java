/*
 * Passes a list of training ids from the view to a model it builds itself. It answers the view
 * through a three-way callback: plain success, a failure with an int code and a message, or an
 * error with a message only.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.TrainSignContract;
import com.sytanix.ynjz.model.TrainSignModel;

import java.util.List;

/**
 * Forwards sign-up requests to TrainSignModel and relays each outcome to the view unchanged. No
 * state is kept between calls.
 */
public class TrainSignPresenter implements TrainSignContract.Presenter{
    private TrainSignContract.View mView;
    private TrainSignContract.Model model;

    public TrainSignPresenter(TrainSignContract.View mView) {
        this.mView = mView;
        // The model is created here rather than passed in, so callers supply only the view.
        this.model = new TrainSignModel();
    }

    @Override
    public void signTrain(List<String> ids){
        model.signTrain(ids,new TrainSignContract.Model.SignTrainCallback() {
            @Override
            public void onSignTrainSuccess() {
                mView.onSignTrainSuccess();
            }

            @Override
            public void onSignTrainFailure(int code, String msg) {
                mView.onSignTrainFailure(code,msg);
            }

            @Override
            public void onSignTrainError(String msg) {
                mView.onSignTrainError(msg);
            }
        });
    }
}
