/*
 * Posts a JSON body of an optional user name, an optional group id and paging to AddUserMonthTips,
 * with the user's sign in the ASPXAUTH header. The reply's Data.ListData array comes back as
 * LocationInfo objects. Type 1 replies reach getThoughtReleaseSuccess, other Type values reach the
 * failure callback with their Message, and transport failures reach the error callback with the
 * raw detail.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.LocationInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ThoughtReleaseContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThoughtReleaseModel implements ThoughtReleaseContract.Model {
    @Override
    public void getThoughtRelease(int page, int rows, String name,
                                  String GroupId, ThoughtReleaseCallback callback) {
        String url = "https://app.example/api/mobile/AddUserMonthTips";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", User.getInstance().getSign()+"");
        JSONObject json = new JSONObject();
        try {
            // UserName and GroupId are left out of the body when null or empty rather than sent
            // blank. Page and Rows are always present because they are ints.
            if (!TextUtils.isEmpty(name)){
                json.put("UserName", name);
            }
            if (!TextUtils.isEmpty(GroupId)){
                json.put("GroupId",GroupId);
            }
            json.put("Page",page);
            json.put("Rows",rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).addParamJson(json.toString()).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    // Data must be an object with a ListData array, and JsonUitl maps each element
                    // of that array to a LocationInfo.
                    JSONObject dataJson = json.optJSONObject("Data");
                    String listJson = dataJson.optJSONArray("ListData").toString();
                    List<LocationInfo> list = JsonUitl.stringToList(listJson,LocationInfo.class);
                    callback.getThoughtReleaseSuccess(list);
                }else {
                    callback.getThoughtReleaseFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getThoughtReleaseError(info.getRetDetail());
            }
        });
    }
}
