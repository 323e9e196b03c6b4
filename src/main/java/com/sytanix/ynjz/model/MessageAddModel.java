/*
 * Posts a new message's title and content with the session sign and reports the outcome. Any
 * "Type" other than 1 is a failure carrying the type and server message, exactly 1 is success, and
 * a failed request is an error with the raw detail. It sends the same two parameters as
 * GetMessageAddModel but to a different endpoint, and it tests the type in the opposite order with
 * the same result.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.MessageAddContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageAddModel implements MessageAddContract.Model{
    @Override
    public void addMessage(String title, String content, final MessageAddCallback callback) {
        String url = "https://api.example/api/mobile/AddMessage?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("Title",title);
        params.put("Content",content);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                // A reply that lacks "Type" reads as 0 through optInt and so counts as a failure.
                if (type != 1) {
                    callback.addMessageFailure(type,jsonObject.optString("Message"));
                } else {
                    callback.addMessageSuccess();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.addMessageError(info.getRetDetail());
            }
        });

    }
}
