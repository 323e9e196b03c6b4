/*
 * Validates an account and password against the server. On success it collects the ASPXAUTH value
 * from the response headers, the password, and the reply's "Data" object mapped to UserInfo.
 * Unlike the other models it sends no ASPXAUTH header and instead reads one from the response.
 * Account, password, client id, device id and mobile token are always sent; the location fields
 * are sent only when non-empty.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginModel implements LoginContract.Model{


    @Override
    public void login(final String account, final String pwd,String deviceId,String longitude,String latitude,String address, String mobileToken, final LoginCallback callback) {
        String url = "https://api.example/api/mobile/ValidateUser?";
        Map<String, String> params = new HashMap<>();
        params.put("Account",account);
        params.put("Password",pwd);
        // MyApplication.ClientId is read when login is called, so the server gets whatever value
        // it holds at that moment.
        params.put("CId", MyApplication.ClientId);
        params.put("Mac",deviceId);
        // Empty longitude, latitude or address are left out rather than sent blank, so a login
        // without a location carries only the account, device, client and token fields.
        if (!TextUtils.isEmpty(longitude)){
            params.put("Longitude",longitude);
        }
        if (!TextUtils.isEmpty(latitude)){
            params.put("Latitude",latitude);
        }
        if (!TextUtils.isEmpty(address)){
            params.put("Position",address);
        }
        params.put("MobileToken",mobileToken);
        HttpInfo info = HttpInfo.Builder()
                .setUrl(url)
                .addParams(params)
                .build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                // optInt gives 0 for a missing "Type", so such a reply is treated as a failed
                // login.
                if (type != 1) {
                    callback.onLoginFailure(type,jsonObject.optString("Message"));
                } else {
                    // The auth value comes from the response headers, not the JSON body, and is
                    // passed on as read.
                    String ASPXAUTH = info.getHeads().get("ASPXAUTH");
                    JSONObject data = jsonObject.optJSONObject("Data");
                    UserInfo userInfo = JsonUitl.stringToObject(data.toString(),UserInfo.class);
                    // pwd is handed back with the result, which is why it is declared final for
                    // use inside this anonymous callback.
                    callback.onLoginSuccess(ASPXAUTH,pwd,userInfo);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onLoginError(info.getRetDetail());
            }
        });
    }
}
