/*
 * Declares the roles for a password check that takes no arguments. Whatever it checks comes from
 * outside this interface, and success carries no data.
 */
package com.sytanix.ynjz.contract;

public interface PwdIsOKContract {
    interface Model{
        interface PwdIsOkCallback{
            void onPwdOkSuccess();
            void onPwdOkFailure(int code,String msg);
            void onPwdOkError(String error);
        }
        void isPwdOk(PwdIsOkCallback pwdIsOkCallback);
    }

    interface View{
        void onPwdOkSuccess();
        void onPwdOkFailure(int code,String msg);
        void onPwdOkError(String error);
    }

    interface Presenter{
        void isPwdOk();
    }
}
