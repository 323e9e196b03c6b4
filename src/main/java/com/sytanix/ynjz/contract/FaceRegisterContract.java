/*
 * Contract for the faceRegister request. The Presenter passes account and mobile token to the
 * Model, and the View mirrors the callback, whose success returns no data.
 */
package com.sytanix.ynjz.contract;

public interface FaceRegisterContract {
    interface Model{
        interface FaceRegisterCallback{
            void onFaceRegisterSuccess();
            void onFaceRegisterFailure(int code, String msg);
            void onFaceRegisterError(String error);
        }
        void faceRegister(String account, String mobileToken, FaceRegisterCallback callback);
    }

    interface View{
        void onFaceRegisterSuccess();
        void onFaceRegisterFailure(int code, String msg);
        void onFaceRegisterError(String error);
    }

    interface Presenter{
        void faceRegister(String account, String mobileToken);
    }
}
