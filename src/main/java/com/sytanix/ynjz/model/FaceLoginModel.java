/*
 * Logs a user in by face, posting the account, location, position text and device token without an
 * auth header. When the reply's Type is 1 it takes the ASPXAUTH value from the response headers
 * and parses Data as a single UserInfo object, passing both to the success callback; other types
 * go to the failure callback with the server Message, and transport failures to the error
 * callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.FaceLoginContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceLoginModel implements FaceLoginContract.Model{
    @Override
    public void faceLogin(String account, String longitude, String latitude, String address, String mobileToken, FaceLoginCallback callback) {
        String url = "https://api.example/api/mobile/LOGIN_BY_FACE?";
        Map<String,String> params = new HashMap<>();
        params.put("UserAccount",account);
        params.put("Longitude",longitude);
        params.put("Latitude", latitude);
        params.put("Position",address);
        params.put("MobileToken",mobileToken);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if(type == 1){
                    // The auth value comes from the response headers rather than the body and is
                    // handed to the caller as read.
                    String aspxauth = info.getHeads().get("ASPXAUTH");
                    UserInfo userInfo = JsonUitl.stringToObject(json.optJSONObject("Data").toString(), UserInfo.class);
                    callback.onFaceLoginSuccess(aspxauth,userInfo);
                }else{
                    callback.onFaceLoginFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onFaceLoginError(info.getRetDetail());
            }
        });
    }
}
