package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.model.LoginModel;

public class LoginPresenter implements LoginContract.Presenter{

    private LoginContract.Model model;
    private LoginContract.View mView;
    /**
     * Each presenter builds its own LoginModel, so nothing is shared between instances.
     */
    public LoginPresenter(LoginContract.View view){
        mView = view;
        model = new LoginModel();
    }
    @Override
    public void login(String userName, String password,String code,String Longitude,String Latitude,String Address,String Device) {
        // All seven arguments are strings passed by position. Reordering them here still compiles
        // but sends the wrong fields.
        model.login(userName, password,code,Longitude,Latitude,Address,Device, new LoginContract.Model.LoginCallback() {
            @Override
            public void onLoginSuccess(String token, String expireTime, UserInfo userInfo) {
                // token and expireTime are not stored here. The view receives them exactly as the
                // model delivered them.
                mView.onLoginSuccess(token,expireTime,userInfo);
            }

            @Override
            public void onLoginFailure(int errorCode, String msg) {
                mView.onLoginFailure(errorCode,msg);
            }

            @Override
            public void onLoginError(String msg) {
                mView.onLoginError(msg);
            }
        });
    }
}
