package com.sytanix.ynjz.contract;

public interface UpdatePwdContract {
    interface Model{
        interface UpdatePwdCallback{
            /**
             * The callback and View name the String differently, but the signatures match, so one
             * class can implement both.
             */
            void updatePwdSuccess(String data);
            void updatePwdFailure(int code,String msg);
            void updatePwdError(String error);
        }

        void updatePwd(String oldPwd, String newPwd,UpdatePwdCallback updatePwdCallback);
    }

    interface View{
        void updatePwdSuccess(String msg);
        void updatePwdFailure(int code,String msg);
        void updatePwdError(String error);
    }

    interface Presenter{
        void updatePwd(String oldPwd, String newPwd);
    }
}
