/*
 * Contract for logging out with one mac argument. The Presenter forwards it to the Model, and the
 * View mirrors the callback, whose success carries no data.
 */
package com.sytanix.ynjz.contract;

public interface LoginOutContract {
    interface Model{
        interface LoginOutCallback{
            void onLoginOutSuccess();
            void onLoginOutFailure(int code, String msg);
            void onLoginOutError(String error);
        }
        void loginOut(String mac, LoginOutCallback callback);
    }

    interface View{
        void onLoginOutSuccess();
        void onLoginOutFailure(int code, String msg);
        void onLoginOutError(String error);
    }

    interface Presenter{
        void loginOut(String mac);
    }
}
