/*
 * Contract for the faceLogin request. The Presenter forwards account, longitude, latitude, address
 * and mobile token to the Model in that order. The callback returns either an auth value with the
 * UserInfo, or a failure or error, and the View mirrors all three.
 */
package com.sytanix.ynjz.contract;

import com.sytanix.ynjz.bean.UserInfo;

public interface FaceLoginContract {
    interface Model{
        interface FaceLoginCallback{
            void onFaceLoginSuccess(String aspxauth, UserInfo userInfo);
            void onFaceLoginFailure(int code, String msg);
            void onFaceLoginError(String error);
        }
        void faceLogin(String account, String longitude, String latitude, String address, String mobileToken, FaceLoginCallback callback);
    }

    interface View{
        void onFaceLoginSuccess(String aspxauth, UserInfo userInfo);
        void onFaceLoginFailure(int code, String msg);
        void onFaceLoginError(String error);
    }

    interface Presenter{
        void faceLogin(String account, String longitude, String latitude, String address, String mobileToken);
    }
}
