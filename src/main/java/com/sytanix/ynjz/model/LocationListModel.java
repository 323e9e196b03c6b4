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
    public void getLocationList(int page, int pageNum, String uNick, String positionId, final LocationListCallback checkMemberListCallback) {
        String url = "https://api.example/api/mobile/GetUserPosition";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(uNick)) {
                jsonObject.put("UserName", uNick);
            }
            if(!TextUtils.isEmpty(positionId)){
                jsonObject.put("GroupId", positionId);
            }
            jsonObject.put("Page", page);
            jsonObject.put("Rows", pageNum);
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
                    List<LocationInfo> checkMemberBeans = JsonUitl.stringToList(object.optJSONArray("ListData").toString(),LocationInfo.class);
                    checkMemberListCallback.getLocationListSuccess(checkMemberBeans);
                }else {
                    checkMemberListCallback.getLocationListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                checkMemberListCallback.getLocationListError(info.getRetDetail());
            }
        });
    }

    @Override
    public void getchildLocationList(int page, int pageNum, String memberId, String uNick, final LocationListCallback checkMemberListCallback) {
        String url = "https://api.example/api/mobile/UserDetailPositionPageList";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        JSONObject jsonObject = new JSONObject();
        try {
            if(!TextUtils.isEmpty(uNick)){
                jsonObject.put("GroupId", uNick);
            }
            jsonObject.put("Page", page);
            jsonObject.put("Rows", pageNum);
            jsonObject.put("UserId", memberId);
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
                    JSONObject jsonObject1 = jsonObject.optJSONObject("Data");
                    List<LocationInfo> itemBeen = JsonUitl.stringToList(jsonObject1.optJSONArray("ListData").toString(),LocationInfo.class);
                    checkMemberListCallback.getLocationListSuccess(itemBeen);
                }else {
                    checkMemberListCallback.getLocationListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                checkMemberListCallback.getLocationListError(info.getRetDetail());
            }
        });
    }
}
