/*
 * Fetches training categories through TrainingTypeModel and hands the resulting list of TrainClass
 * items, or the failure code and message, or the error message, straight to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.TrainClass;
import com.sytanix.ynjz.contract.TrainingTypeContract;
import com.sytanix.ynjz.model.TrainingTypeModel;

import java.util.List;

public class TrainingTypePresenter implements TrainingTypeContract.Presenter{
    private TrainingTypeContract.View mView;
    private TrainingTypeContract.Model model;

    public TrainingTypePresenter(TrainingTypeContract.View mView) {
        this.mView = mView;
        this.model = new TrainingTypeModel();
    }

    @Override
    public void getTrainingType() {
        model.getTrainingType(new TrainingTypeContract.Model.TrainTypeCallback() {
            @Override
            public void getTrainTypeSuccess(List<TrainClass> data) {
                mView.getTrainTypeSuccess(data);
            }

            @Override
            public void getTrainTypeFailure(int code, String msg) {
                mView.getTrainTypeFailure(code,msg);
            }

            @Override
            public void getTrainTypeError(String msg) {
                mView.getTrainTypeError(msg);
            }
        });
    }
}
