/*
 * Declares the roles for changing the password from the old and new values. The view is told the
 * outcome through three methods that match the callback.
 */
package com.sytanix.ynjz.contract;

public interface UpdatePwdContract {
    interface Model{
        interface UpdatePwdCallback{
            /**
             * Success hands back the new password that was sent.
             */
            void updatePwdSuccess(String newPwd);
            void updatePwdFailure(int code,String msg);
            void updatePwdError(String error);
        }

        /**
         * oldPwd comes before newPwd and both are Strings, so swapping them still compiles.
         */
        void updatePwd(String oldPwd, String newPwd,UpdatePwdCallback updatePwdCallback);
    }

    interface View{
        void updatePwdSuccess(String newPwd);
        void updatePwdFailure(int code,String msg);
        void updatePwdError(String error);
    }

    interface Presenter{
        void updatePwd(String oldPwd, String newPwd);
    }
}
