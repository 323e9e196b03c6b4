/*
 * Registers a face for an account and device token through an authenticated post that also sets
 * isFaceRegister to "true". Only the reply's Type is checked: 1 triggers the success callback, any
 * other value goes with the server Message to the failure callback, and a failed request passes
 * its detail to the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.FaceRegisterContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceRegisterModel implements FaceRegisterContract.Model{
    @Override
    public void faceRegister(String account, String mobileToken, FaceRegisterCallback callback) {
        String url = "https://api.example/api/mobile/FACE_REGISTER?";
        Map<String,String> header = new HashMap<>();
        // Unlike the face login request, this one carries the stored user sign as its auth header,
        // with a null sign sent as "null".
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        params.put("UserAccount",account);
        params.put("MobileToken",mobileToken);
        // The flag is sent as the literal text "true", since every parameter in the map is a
        // string.
        params.put("isFaceRegister","true");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if(type == 1){
                    callback.onFaceRegisterSuccess();
                }else{
                    callback.onFaceRegisterFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onFaceRegisterError(info.getRetDetail());
            }
        });
    }
}
