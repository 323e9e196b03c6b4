/*
 * Submits a registration form to the Register endpoint as form parameters, with the current user's
 * sign in the ASPXAUTH header, and reports the reply through the register callback. Type 1 signals
 * success with no data, and other Type values pass on the code and Message. A failed request
 * passes the raw reply detail to the error method.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.RegisterContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterModel implements RegisterContract.Model {
    @Override
    public void register(String account, String password, String name, String groupId,
                         String idCard, String level, String phone, String isFaceRegister,
                         final RegisterCallback callback) {
        String url = "https://app.example/api/mobile/Register?";
        Map<String,String> header = new HashMap<>();
        // Appending an empty string makes a null sign appear as the text "null" in the header.
        header.put("ASPXAUTH",User.getInstance().getSign()+"");
        Map<String,String> params = new HashMap<>();
        params.put("Account",account);
        params.put("PassWord",password);
        params.put("Name",name);
        params.put("GroupId",groupId);
        params.put("IdCard",idCard);
        // The parameter names and the wire keys differ here: level is sent as Grade and phone as
        // Mobile.
        params.put("Grade",level);
        params.put("Mobile",phone);
        // PortalId is always "1"; no method parameter controls it.
        params.put("PortalId","1");
        params.put("isFaceRegister",isFaceRegister);

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    callback.onRegisterSuccess();
                }else {
                    callback.onRegisterFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onRegisterError(info.getRetDetail());
            }
        });
    }
}
