/*
 * Ends the current session on the server by posting the device identifier with the session sign
 * header. The reply counts as success when its "Type" is 1 and as failure with that type and the
 * server message otherwise. A failed request is reported as an error with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.LoginOutContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginOutModel implements LoginOutContract.Model{
    @Override
    public void loginOut(String mac, final LoginOutCallback callback) {
        String url = "https://api.example/api/mobile/LoginOut?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        // Mac is the only body parameter; LoginModel sends the same key at login.
        params.put("Mac",mac);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    callback.onLoginOutSuccess();
                }else {
                    callback.onLoginOutFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onLoginOutError(info.getRetDetail());
            }
        });
    }
}
