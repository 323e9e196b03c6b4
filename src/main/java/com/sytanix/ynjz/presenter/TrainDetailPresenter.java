/*
 * Fetches one training class by id through a model it creates and passes the model's result,
 * failure code and message, or error message unchanged to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.contract.TrainDetailContract;
import com.sytanix.ynjz.model.TrainDetailModel;

public class TrainDetailPresenter implements TrainDetailContract.Presenter {

    private TrainDetailContract.View mView;
    private TrainDetailContract.Model model;

    public TrainDetailPresenter(TrainDetailContract.View view) {
        this.mView = view;
        // Each presenter builds its own TrainDetailModel; no other model can be supplied.
        model = new TrainDetailModel();
    }

    @Override
    public void getTrainDetail(String trainId) {
        // The id goes to the model unchecked, and each callback method simply calls the view
        // method of the same name.
        model.getTrainDetail(trainId, new TrainDetailContract.Model.TrainDetailCallback() {
            @Override
            public void getTrainDetailSuccess(PxbInfo data) {
                mView.getTrainDetailSuccess(data);
            }

            @Override
            public void getTrainDetailFailure(int code, String msg) {
                mView.getTrainDetailFailure(code, msg);
            }

            @Override
            public void getTrainDetailError(String msg) {
                mView.getTrainDetailError(msg);
            }
        });
    }
}
