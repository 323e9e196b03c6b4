/*
 * Contract for the account login. The Presenter forwards account, password, device id, location
 * and mobile token to the Model in the same order, and the View mirrors the callback's success,
 * failure and error.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.UserInfo;

public interface LoginContract {
    interface Model{
        interface LoginCallback{
            /**
             * token is the ASPXAUTH response header; the second argument is the password that was sent.
             */
            void onLoginSuccess(String token, String password, UserInfo userInfo);
            void onLoginFailure(int code, String msg);
            void onLoginError(String error);
        }
        /**
         * The seven Strings bind by position only, so swapping two of them still compiles without
         * any warning.
         */
        void login(String account, String pwd, String deviceId, String longitude, String latitude, String address, String mobileToken, LoginCallback callback);
    }

    interface View{
        void onLoginSuccess(String token, String password, UserInfo userInfo);
        void onLoginFailure(int code, String msg);
        void onLoginError(String error);
    }

    interface Presenter{
        void login(String account, String pwd, String deviceId, String longitude, String latitude, String address, String mobileToken);
    }
}
