/*
 * Fetches one page of links by sending page number and page size as string parameters with the
 * session sign. On a "Type" of 1 the reply's "Data" array becomes Link objects for the success
 * callback. Other types go to the failure callback with the server message, and failed requests go
 * to the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.Link;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.LinkListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LinkListModel implements LinkListContract.Model{
    @Override
    public void getLink(String page, String rows, final LinkListCallback linkListCallback) {
        String url = "https://api.example/api/mobile/getlink?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("Page",page);
        params.put("Rows",rows);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    // Unlike optJSONArray, getJSONArray throws JSONException when "Data" is
                    // missing or not an array, so that case leaves onSuccess by exception instead
                    // of reaching either callback.
                    List<Link> linkList = JsonUitl.stringToList(jsonObject.getJSONArray("Data").toString(),Link.class);
                    linkListCallback.getListSuccess(linkList);
                }else {
                    linkListCallback.getListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                linkListCallback.getListError(info.getRetDetail());
            }
        });
    }
}
