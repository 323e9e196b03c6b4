/*
 * Fetches a paged sign-in list for one training and passes the model's success, failure or error
 * result straight to the view. The model is created in the constructor and kept for the
 * presenter's life. No state is shared between calls beyond the two fields.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.PubServiceSignDetailInfo;
import com.sytanix.ynjz.contract.PubServiceSignInListContract;
import com.sytanix.ynjz.model.PubServiceSignInListModel;

import java.util.List;

public class PubServiceSignInListPresenter implements PubServiceSignInListContract.Presenter {

    private PubServiceSignInListContract.View view;
    private PubServiceSignInListContract.Model model;

    public PubServiceSignInListPresenter(PubServiceSignInListContract.View view) {
        this.view = view;
        this.model = new PubServiceSignInListModel();
    }

    @Override
    public void getSignInList(String trainingId, String order, String page, String rows) {
        model.getSignInList(trainingId, order, page, rows, new PubServiceSignInListContract.Model.SignInListCallback() {
            @Override
            public void getSignInLisSuccess(List<PubServiceSignDetailInfo> datas) {
                view.getSignInLisSuccess(datas);
            }

            @Override
            public void getSignInListFailure(int code, String msg) {
                view.getSignInListFailure(code,msg);
            }

            @Override
            public void getSignInListError(String msg) {
                view.getSignInListError(msg);
            }
        });
    }
}
