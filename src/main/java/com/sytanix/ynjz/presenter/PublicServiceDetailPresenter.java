/*
 * Wraps PublicServiceDetailModel, created once per presenter in the constructor, behind the detail
 * contract so the view never talks to the model directly.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.contract.PublicServiceDetailContract;
import com.sytanix.ynjz.model.PublicServiceDetailModel;

/**
 * Fetches one public service's detail and hands the result, failure code or error message to the
 * matching view method.
 */
public class PublicServiceDetailPresenter implements PublicServiceDetailContract.Presenter {

    private PublicServiceDetailContract.View mView;
    private PublicServiceDetailContract.Model model;

    public PublicServiceDetailPresenter(PublicServiceDetailContract.View view) {
        this.mView = view;
        this.model = new PublicServiceDetailModel();
    }

    @Override
    public void getTrainDetail(String trainId) {
        model.getTrainDetail(trainId, new PublicServiceDetailContract.Model.TrainDetailCallback() {
            @Override
            public void getTrainDetailSuccess(PublicServiceInfo trainInfo) {
                // The PublicServiceInfo received from the model is what the view gets, and the
                // presenter keeps no reference to it.
                mView.getTrainDetailSuccess(trainInfo);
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
