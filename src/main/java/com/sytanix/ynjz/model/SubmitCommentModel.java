/*
 * Posts a comment to AddDiscuss, sending the content and fixed ParentId and mainId values of "0"
 * as form parameters, with the user's sign in the ASPXAUTH header. The reply's Message reaches the
 * caller on success as well as on failure. A transport failure passes the raw reply detail
 * instead.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.SubmitCommentContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCommentModel implements SubmitCommentContract.Model {
    @Override
    public void submitComment(String content, final SubmitCommentCallback callback) {
        String url = "https://app.example/api/mobile/AddDiscuss?";
        Map<String,String> params = new HashMap<>();
        params.put("Content",content);
        // Both ids are fixed at "0" here; callers cannot pass them.
        params.put("ParentId","0");
        params.put("mainId","0");

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().addParams(params)
                .addHeads(header).setUrl(url).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.submitCommentError(info.getRetDetail());
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    // Success also hands over the Message text, so a reply without a Message
                    // arrives as the empty string that optString returns.
                    callback.submitCommentSuccess(json.optString("Message"));
                }else {
                    callback.submitCommentFailure(type,json.optString("Message"));
                }
            }
        });
    }
}
