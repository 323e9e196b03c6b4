/*
 * Drives two operations on a training's photos, loading a page of them and deleting one, through a
 * single PublicServicePhotoListModel built in the constructor. Each operation gives the model its
 * own callback type and maps that callback's success, failure and error methods onto the view's
 * matching methods. The two operations share only the model and view fields, so they can be called
 * in any order.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PublicServicePhotoInfo;
import com.sytanix.ynjz.contract.PublicServicePhotoListContract;
import com.sytanix.ynjz.model.PublicServicePhotoListModel;

import java.util.List;

public class PublicServicePhotoListPresenter implements PublicServicePhotoListContract.Presenter {

    private PublicServicePhotoListContract.View view;
    private PublicServicePhotoListContract.Model model;


    public PublicServicePhotoListPresenter(PublicServicePhotoListContract.View view) {
        this.view = view;
        this.model = new PublicServicePhotoListModel();
    }

    @Override
    public void getTrainPhotoList(String id, String page, String rows) {
        model.getTrainPhotoList(id, page, rows, new PublicServicePhotoListContract.Model.TrainPhotoListCallback() {
            @Override
            public void getTrainPhotoListSuccess(List<PublicServicePhotoInfo> datas) {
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
        model.deleteTrainPhoto(id, new PublicServicePhotoListContract.Model.TrainPhotoDeleteCallback() {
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
