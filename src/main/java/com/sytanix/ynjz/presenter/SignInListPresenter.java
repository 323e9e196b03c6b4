/*
 * Loads a paged list of SignData sign-ins for a training from SignInListModel and relays the
 * outcome to the view. It follows the same pattern as the public service sign-in list presenter
 * but adds a todayFlag argument.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.SignData;
import com.sytanix.ynjz.contract.SignInListContract;
import com.sytanix.ynjz.model.SignInListModel;

import java.util.List;

public class SignInListPresenter implements SignInListContract.Presenter {

    private SignInListContract.View view;

    private SignInListContract.Model model;


    public SignInListPresenter(SignInListContract.View view) {
        this.view = view;
        this.model = new SignInListModel();
    }

    @Override
    public void getSignInList(String trainingId, boolean todayFlag, String order, String page, String rows) {
        model.getSignInList(trainingId, todayFlag, order, page, rows, new SignInListContract.Model.SignInListCallback() {
            @Override
            public void getSignInLisSuccess(List<SignData> datas) {
                view.getSignInLisSuccess(datas);
            }

            @Override
            public void getSignInListFailure(int code, String msg) {
                view.getSignInListFailure(code, msg);
            }

            @Override
            public void getSignInListError(String msg) {
                view.getSignInListError(msg);
            }
        });
    }
}
