/*
 * Posts a title and content to the message endpoint as an authenticated asynchronous POST, then
 * routes the reply to one of three callbacks. A JSON "Type" of 1 means success, any other type
 * means failure with the server "Message", and a failed request means error with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GetMessageAddContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMessageAddModel implements GetMessageAddContract.Model{
    @Override
    public void addMessage(String theme, String describe, final MessageAddCallback callback) {
        String url = "https://api.example/api/mobile/GetMessageAdd";
        Map<String, String> headMap = new HashMap<>();
        // Concatenating with an empty string turns the session sign into a String, so a null sign
        // is sent as the text "null".
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("Title",theme);
        params.put("Content",describe);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // optInt yields 0 when "Type" is absent, so a reply without it goes to the failure
                // branch with type 0.
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    callback.addMessageSuccess();
                }else {
                    callback.addMessageFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.addMessageError(info.getRetDetail());
            }
        });
    }
}
