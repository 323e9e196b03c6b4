/*
 * Asks a model it creates for a page of training classes filtered by name, type, join status and
 * month, then relays the model's list, failure code and message, or error message unchanged to the
 * view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.contract.TrainClassContract;
import com.sytanix.ynjz.model.TrainClassModel;

import java.util.List;

public class TrainClassPresenter implements TrainClassContract.Presenter {

    private TrainClassContract.View mView;
    private TrainClassContract.Model model;

    public TrainClassPresenter(TrainClassContract.View view) {
        this.mView = view;
        // The model is built here, so each presenter has its own TrainClassModel and it cannot be
        // supplied from outside.
        model = new TrainClassModel();
    }

    @Override
    public void getTrainClass(String trainName, String typeId, String joinStatus, String month, String page, String rows) {
        // All filters and paging values are strings passed through as given; no parsing or
        // checking is done here.
        model.getTrainClass(trainName, typeId, joinStatus, month, page, rows, new TrainClassContract.Model.TrainClassCallback() {
            @Override
            public void getTrainClassSuccess(List<PxbInfo> datas) {
                mView.getTrainClassSuccess(datas);
            }

            @Override
            public void getTrainClassFailure(int code, String msg) {
                mView.getTrainClassFailure(code, msg);
            }

            @Override
            public void getTrainClassError(String msg) {
                mView.getTrainClassError(msg);
            }
        });
    }

}
