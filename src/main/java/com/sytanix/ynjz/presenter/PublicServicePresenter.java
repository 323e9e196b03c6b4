/*
 * Queries training classes filtered by name, type, join status and month, a page at a time, and
 * relays the model's result to the view. The presenter holds the view and a PublicServiceModel of
 * its own, created in the constructor.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.contract.PublicServiceContract;
import com.sytanix.ynjz.model.PublicServiceModel;

import java.util.List;

public class PublicServicePresenter implements PublicServiceContract.Presenter {

    private PublicServiceContract.View mView;
    private PublicServiceContract.Model model;


    public PublicServicePresenter(PublicServiceContract.View view) {
        mView = view;
        model = new PublicServiceModel();
    }

    @Override
    public void getTrainClass(String trainName, String typeId, String joinStatus, String month, String page, String rows) {
        model.getTrainClass(trainName, typeId, joinStatus, month, page, rows, new PublicServiceContract.Model.TrainClassCallback() {
            @Override
            public void getTrainClassSuccess(List<PublicServiceInfo> datas) {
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
