/*
 * Takes twelve profile fields as strings and passes them, in the same order, to
 * UpdateUserInfoModel. Success, failure or error is then reported back to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.UpdateUserInfoContract;
import com.sytanix.ynjz.model.UpdateUserInfoModel;

public class UpdateUserInfoPresenter implements UpdateUserInfoContract.Presenter{
    private UpdateUserInfoContract.View mView;
    private UpdateUserInfoContract.Model model;

    public UpdateUserInfoPresenter(UpdateUserInfoContract.View mView) {
        this.mView = mView;
        this.model = new UpdateUserInfoModel();
    }

    @Override
    public void updateUserInfo(String name, String groupId,String idCard, String email,String grade,String business,
           String sex,String nation,String degree,String party,String birthday,String tel){
        // Values such as sex and birthday are forwarded as raw strings; no parsing or validation
        // happens in this presenter.
        model.updateUserInfo(name, groupId, idCard, email, grade, business, sex, nation, degree, party, birthday, tel, new UpdateUserInfoContract.Model.UpdateUserInfoCallback() {
            @Override
            public void onUpdateUserInfoSuccess() {
                mView.onUpdateUserInfoSuccess();
            }

            @Override
            public void onUpdateUserInfoFailure(int code, String msg) {
                mView.onUpdateUserInfoFailure(code,msg);
            }

            @Override
            public void onUpdateUserInfoError(String msg) {
                mView.onUpdateUserInfoError(msg);
            }
        });
    }
}
