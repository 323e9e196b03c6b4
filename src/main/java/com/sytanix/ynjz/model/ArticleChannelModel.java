/*
 * Fetches the child article channels under a parent id and code by posting them, with the stored
 * user sign as auth header, to the channel list endpoint. The reply reaches one of three
 * callbacks: parsed channels when the server reports success, the server's type and message for
 * any other report, or the failure detail when the request itself fails.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.InformaticaChannelBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ArticleChannelContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleChannelModel implements ArticleChannelContract.Model{
    @Override
    public void getArticleChannel(String parentId, String parentCode, ArticleChannelCallback callback) {
        String url = "https://api.example/api/mobile/GetArticleChannelInfoList?";
        Map<String,String> header = new HashMap<>();
        // Concatenating onto an empty string sends a null sign as the text "null" rather than
        // leaving the header value null.
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        params.put("ParentId",parentId);
        params.put("ParentCode",parentCode);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // Type 1 is the only success code; optInt yields 0 when Type is absent, so such a
                // reply takes the failure path.
                if(type == 1){
                    List<InformaticaChannelBean> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), InformaticaChannelBean.class);
                    callback.getArticleChannelSuccess(list);
                }else{
                    callback.getArticleChannelFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getArticleChannelError(info.getRetDetail());
            }
        });
    }
}
