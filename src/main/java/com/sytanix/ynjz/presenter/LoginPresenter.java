/*
 * Passes a login attempt with credentials, device and location data to a model and delivers the
 * outcome to a view. The constructor binds the view and creates a LoginModel. login forwards all
 * seven strings. On success the callback passes the token, the password and the UserInfo to the
 * view.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.model.LoginModel;

public class LoginPresenter implements LoginContract.Presenter{

    private LoginContract.Model model;
    private LoginContract.View mView;
    public LoginPresenter(LoginContract.View view){
        mView = view;
        model = new LoginModel();
    }
    @Override
    public void login(String userName, String password,String deviceId,String longitude,String latitude,String address,String mobileToken) {
        // Arguments are positional and all are strings, so the compiler would not catch a swap
        // such as longitude and latitude; the order here must match the model's signature exactly.
        model.login(userName, password,deviceId,longitude,latitude,address,mobileToken, new LoginContract.Model.LoginCallback() {
            @Override
            public void onLoginSuccess(String token, String password, UserInfo userInfo) {
                // token and password are not stored here. The view receives them exactly as the
                // model delivered them.
                mView.onLoginSuccess(token,password,userInfo);
            }

            @Override
            public void onLoginFailure(int errorCode, String msg) {
                // A rejected login arrives here with the model's error code. The message-only path
                // below gets no code.
                mView.onLoginFailure(errorCode,msg);
            }

            @Override
            public void onLoginError(String msg) {
                mView.onLoginError(msg);
            }
        });
    }
}
