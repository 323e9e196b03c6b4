/*
 * Submits a new training, described by a JSONObject, through PublicServiceAddModel and reports the
 * outcome to the view. Success carries no data, failure carries a code and message, and error
 * carries only a message. Each of these maps one-to-one onto a view method.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.PublicServiceAddContract;
import com.sytanix.ynjz.model.PublicServiceAddModel;

import org.json.JSONObject;

public class PublicServiceAddPresenter implements PublicServiceAddContract.Presenter {

    private PublicServiceAddContract.View mView;
    private PublicServiceAddContract.Model model;

    public PublicServiceAddPresenter(PublicServiceAddContract.View view) {
        this.mView = view;
        this.model = new PublicServiceAddModel();
    }

    @Override
    public void addTraining(JSONObject json) {
        model.addTraining(json, new PublicServiceAddContract.Model.TrainingAddCallback() {
            @Override
            public void addTrainingSuccess() {
                mView.addTrainingSuccess();
            }

            @Override
            public void addTrainingFailure(int code, String msg) {
                mView.addTrainingFailure(code, msg);
            }

            @Override
            public void addTrainingError(String msg) {
                mView.addTrainingError(msg);
            }
        });
    }
}
