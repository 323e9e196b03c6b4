/*
 * Declares the roles for changing the mobile number from the old number, the new number and a
 * code, all Strings. Success carries no data.
 */
package com.sytanix.ynjz.contract;

public interface UpdateMobileContract {
    interface Model{
        interface UpdateMobileCallback{
            void onUpdateMobileSuccess();
            void onUpdateMobileFailure(int code,String msg);
            void onUpdateMobileError(String error);
        }

        /**
         * The String parameter named code is unrelated to the int code passed to the failure
         * callbacks.
         */
        void updateMobile(String oldMobile, String newMobile,String code,UpdateMobileCallback updateMobileCallback);
    }

    interface View{
        void onUpdateMobileSuccess();
        void onUpdateMobileFailure(int code,String msg);
        void onUpdateMobileError(String error);
    }
    interface Presenter{
        void updateMobile(String oldMobile, String newMobile,String code);
    }
}
