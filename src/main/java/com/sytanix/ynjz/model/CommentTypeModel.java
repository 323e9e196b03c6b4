/*
 * Retrieves the list of comment types with an authenticated post that carries no parameters. A
 * Type of 1 yields CommentTypeBean items parsed from Data.List; any other Type goes to the failure
 * callback with the server Message, and a failed request passes its detail to the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CommentTypeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.CommentTypeContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentTypeModel implements CommentTypeContract.Model{
    @Override
    public void getCommentType(CommentTypeCallback callback) {
        String url = "https://api.example/api/mobile/CommentType?";
        Map<String,String> header = new HashMap<>();
        // The header value is the stored user sign; a null sign is sent as the text "null".
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if(type == 1){
                    List<CommentTypeBean> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), CommentTypeBean.class);
                    callback.getCommentTypeSuccess(list);
                }else{
                    // optString returns an empty string when Message is absent, so the failure
                    // callback receives "" rather than null in that case.
                    callback.getCommentTypeFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getCommentTypeError(info.getRetDetail());
            }
        });
    }
}
