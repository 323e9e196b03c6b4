/*
 * Asks SendSmsCodeModel to send a code to the given phone number and relays the outcome to the
 * view. Success carries no data, failure gives a code and message, and error gives a message
 * alone. The phone string is passed on without any check.
 */
package com.sytanix.ynjz.presenter;

import com.sytanix.ynjz.contract.SendSmsCodeContract;
import com.sytanix.ynjz.model.SendSmsCodeModel;

public class SendSmsCodePresenter implements SendSmsCodeContract.Presenter {

    private SendSmsCodeContract.View mView;
    private SendSmsCodeContract.Model model;

    public SendSmsCodePresenter(SendSmsCodeContract.View view) {
        this.mView = view;
        this.model = new SendSmsCodeModel();
    }

    @Override
    public void sendSms(String phone) {
        model.sendSms(phone, new SendSmsCodeContract.Model.SendSmsCodeCallback() {
            @Override
            public void sendSmsSuccess() {
                mView.sendSmsSuccess();
            }

            @Override
            public void sendSmsFailure(int code, String msg) {
                mView.sendSmsFailure(code, msg);
            }

            @Override
            public void sendSmsError(String msg) {
                mView.sendSmsError(msg);
            }
        });
    }
}
