/*
 * Asks the SendMsg endpoint to send an SMS code to the given phone number, posted as the MobileNo
 * form parameter with the user's sign in the ASPXAUTH header. Success (Type 1) carries no data.
 * Any other Type reaches sendSmsFailure with the Message, and a failed request reaches
 * sendSmsError with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.SendSmsCodeContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendSmsCodeModel implements SendSmsCodeContract.Model {
    @Override
    public void sendSms(String phone, final SendSmsCodeCallback callback) {
        String url = "https://app.example/api/mobile/SendMsg?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",User.getInstance().getSign()+"");
        Map<String,String> params = new HashMap<>();
        // The phone number is sent unchanged; no format or emptiness check happens here.
        params.put("MobileNo",phone);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    callback.sendSmsSuccess();
                }else {
                    callback.sendSmsFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.sendSmsError(info.getRetDetail());
            }
        });
    }
}
