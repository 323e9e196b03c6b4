/*
 * Requests user details from UserInfoModel with no arguments. The UserInfo object, or a failure
 * code with message, or an error message, is passed to the view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.UserInfoContract;
import com.sytanix.ynjz.model.UserInfoModel;

public class UserInfoPresenter implements UserInfoContract.Presenter{
    private UserInfoContract.View mView;
    private UserInfoContract.Model model;

    public UserInfoPresenter(UserInfoContract.View mView) {
        this.mView = mView;
        this.model = new UserInfoModel();
    }

    @Override
    public void getUserInfo(){
        model.getUserInfo(new UserInfoContract.Model.UserInfoCallback() {
            @Override
            public void getUserInfoSuccess(UserInfo userInfo) {
                mView.getUserInfoSuccess(userInfo);
            }

            @Override
            public void getUserInfoFailure(int code, String msg) {
                mView.getUserInfoFailure(code,msg);
            }

            @Override
            public void getUserInfoError(String msg) {
                mView.getUserInfoError(msg);
            }
        });
    }
}
