/*
 * Runs two independent requests for a training's photos through one model it creates: loading a
 * page of TrainingPhotoBean items and deleting a photo by id. Each request has its own callback
 * type, and every outcome, success, failure with a code and message, or error with a message, is
 * passed unchanged to the matching view method.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.TrainingPhotoBean;
import com.sytanix.ynjz.contract.TrainPhotoListContract;
import com.sytanix.ynjz.model.TrainPhotoListModel;

import java.util.List;

public class TrainPhotoListPresenter implements TrainPhotoListContract.Presenter {

    private TrainPhotoListContract.Model model;
    private TrainPhotoListContract.View view;

    public TrainPhotoListPresenter(TrainPhotoListContract.View view) {
        this.view = view;
        // The model is created here, so both operations share one TrainPhotoListModel per
        // presenter.
        model = new TrainPhotoListModel();
    }

    @Override
    public void getTrainPhotoList(String id, String page, String rows) {
        // The id, page and rows strings go to the model as given; paging is neither checked nor
        // tracked here.
        model.getTrainPhotoList(id, page, rows, new TrainPhotoListContract.Model.TrainPhotoListCallback() {
            @Override
            public void getTrainPhotoListSuccess(List<TrainingPhotoBean> datas) {
                view.getTrainPhotoListSuccess(datas);
            }

            @Override
            public void getTrainPhotoListFailure(int code, String msg) {
                view.getTrainPhotoListFailure(code, msg);
            }

            @Override
            public void getTrainPhotoListError(String msg) {
                view.getTrainPhotoListError(msg);
            }
        });
    }

    @Override
    public void deleteTrainPhoto(String id) {
        // Deletion success carries no data, so the view must refresh or update its own list
        // afterwards.
        model.deleteTrainPhoto(id, new TrainPhotoListContract.Model.TrainPhotoDeleteCallback() {
            @Override
            public void deleteTrainPhotoSuccess() {
                view.deleteTrainPhotoSuccess();
            }

            @Override
            public void deleteTrainPhotoFailure(int code, String msg) {
                view.deleteTrainPhotoFailure(code, msg);
            }

            @Override
            public void deleteTrainPhotoError(String msg) {
                view.deleteTrainPhotoError(msg);
            }
        });
    }
}
