/*
 * Serves two independent requests that share the session sign header. getRegionData fetches the
 * group tree for the current user's group and maps the "Data" array to LocationBean items.
 * getMonthSummary fetches one group's figures for a given month and year and passes the "Data"
 * object to the callback as raw JSON, without mapping. Each reports a "Type" of 1 as success,
 * other types as failure with the server message, and request failures as errors, each through its
 * own callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.LocationBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ManagerStudyContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ManagerStudyModel implements ManagerStudyContract.Model{
    @Override
    public void getRegionData(final RegionDataCallback callback) {
        String url = "https://api.example/api/mobile/GetGroupTreeList?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        // ParentId is always an empty string, so the only root information sent is the user's
        // group id in ParentCode.
        params.put("ParentId","");
        params.put("ParentCode", User.getInstance().getGroupId());
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1) {
                    // optJSONArray is used here, so a missing "Data" gives null before toString is
                    // called on it.
                    List<LocationBean> locationBeans = JsonUitl.stringToList(jsonObject.optJSONArray("Data").toString(), LocationBean.class);
                    callback.getRegionDataSuccess(locationBeans);
                } else {
                    callback.getRegionDataFailure(type, jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getRegionDataError(info.getRetDetail());
            }
        });
    }

    @Override
    public void getMonthSummary(String groupId, String month, String year,final MonthSummaryCallback callback) {
        String url = "https://api.example/api/mobile/GetMonthSummary?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("GroupId",groupId);
        params.put("Month",month);
        params.put("Year",year);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1) {
                    // Data is handed over as-is, so the callback decides which fields to read;
                    // optJSONObject gives null when Data is missing or not an object.
                    callback.getMonthSummarySuccess(jsonObject.optJSONObject("Data"));
                } else {
                    callback.getMonthSummaryFailure(type, jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getMonthSummaryError(info.getRetDetail());
            }
        });
    }
}
