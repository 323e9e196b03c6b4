/*
 * Queries user positions in two forms that share one callback. getLocationList searches a paged
 * list filtered by an optional user name and group, and getchildLocationList pages through the
 * positions of one user id. Unlike the form-parameter models, both build a JSON body, attach it
 * with addParamJson, and read the list from the "ListData" array inside the reply's "Data" object.
 * A "Type" of 1 sends LocationInfo items to getLocationListSuccess. Other types go to the failure
 * method with the server message, and failed requests go to the error method.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.LocationInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.LocationListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationListModel implements LocationListContract.Model{
    @Override
    public void getLocationList(int page, int rows, String userName, String groupId, final LocationListCallback callback) {
        String url = "https://api.example/api/mobile/GetUserPosition";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty filter is left out of the body entirely, so the request then carries
            // no UserName or GroupId key at all.
            if (!TextUtils.isEmpty(userName)) {
                jsonObject.put("UserName", userName);
            }
            if(!TextUtils.isEmpty(groupId)){
                jsonObject.put("GroupId", groupId);
            }
            jsonObject.put("Page", page);
            jsonObject.put("Rows", rows);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParamJson(jsonObject.toString()).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    JSONObject object = jsonObject.optJSONObject("Data");
                    // For example, {"Type":1,"Data":{"ListData":[x]}} yields a one-item
                    // LocationInfo list.
                    List<LocationInfo> locationList = JsonUitl.stringToList(object.optJSONArray("ListData").toString(),LocationInfo.class);
                    callback.getLocationListSuccess(locationList);
                }else {
                    callback.getLocationListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getLocationListError(info.getRetDetail());
            }
        });
    }

    @Override
    public void getchildLocationList(int page, int rows, String userId, String groupId, final LocationListCallback callback) {
        String url = "https://api.example/api/mobile/UserDetailPositionPageList";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(groupId)){
                jsonObject.put("GroupId", groupId);
            }
            jsonObject.put("Page", page);
            jsonObject.put("Rows", rows);
            jsonObject.put("UserId", userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParamJson(jsonObject.toString()).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if(type==1){
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // This uses the same unwrapping as getLocationList, so both replies must share
                    // the Data.ListData shape to feed the one callback.
                    List<LocationInfo> locationList = JsonUitl.stringToList(data.optJSONArray("ListData").toString(),LocationInfo.class);
                    callback.getLocationListSuccess(locationList);
                }else {
                    callback.getLocationListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getLocationListError(info.getRetDetail());
            }
        });
    }
}
