/*
 * Sends a JSON object describing a new training to TrainingAddModel. The model's three outcomes go
 * straight onto the view: plain success, a failure with a code and message, or an error with a
 * message alone.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.TrainingAddContract;
import com.sytanix.ynjz.model.TrainingAddModel;

import org.json.JSONObject;

public class TrainingAddPresenter implements TrainingAddContract.Presenter{
    private TrainingAddContract.View mView;
    private TrainingAddContract.Model model;

    public TrainingAddPresenter(TrainingAddContract.View mView){
        this.mView = mView;
        this.model = new TrainingAddModel();
    }

    @Override
    public void addTraining(JSONObject jsonObject) {
        // The JSON object goes to the model as given; this presenter neither checks nor copies it,
        // so the caller must finish building it before this call.
        model.addTraining(jsonObject, new TrainingAddContract.Model.TrainingAddCallback() {
            @Override
            public void addTrainingSuccess() {
                mView.addTrainingSuccess();
            }

            @Override
            public void addTrainingFailure(int code, String msg) {
                mView.addTrainingFailure(code,msg);
            }

            @Override
            public void addTrainingError(String msg) {
                mView.addTrainingError(msg);
            }
        });
    }
}
