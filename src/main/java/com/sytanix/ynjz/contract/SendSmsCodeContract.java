/*
 * Declares the roles for sending an SMS code to one mobile number. Success carries no data, so the
 * code itself never reaches the view through this contract.
 */
package com.sytanix.ynjz.contract;

public interface SendSmsCodeContract {
    interface Model{
        interface SendSmsCodeCallback{
            void sendSmsSuccess();
            void sendSmsFailure(int code,String msg);
            void sendSmsError(String error);
        }
        void sendSms(String mobile,SendSmsCodeCallback sendSmsCodeCallback);
    }

    interface View{
        void sendSmsSuccess();
        void sendSmsFailure(int code,String msg);
        void sendSmsError(String error);
    }
    interface Presenter{
        void sendSms(String mobile);
    }
}
