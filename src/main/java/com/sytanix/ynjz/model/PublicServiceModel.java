/*
 * Lists public services page by page from PubServicePageList, filtered by name, type, join status
 * and month, and returns them through TrainClassCallback. Each filter is sent only when non-empty,
 * while paging is always sent, and the request is posted with the ASPXAUTH sign header. A Type 1
 * reply has its Data.ListData array parsed into PublicServiceInfo objects. Other Types go to the
 * failure callback and request failures to the error callback.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PublicServiceContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PublicServiceModel implements PublicServiceContract.Model {
    @Override
    public void getTrainClass(String trainName, String typeId, String joinStatus,
                              String month, String page, String rows, final TrainClassCallback callback) {
        String url = "https://service.example/api/mobile/PubServicePageList?";
        Map<String, String> header = new HashMap<String, String>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "", so either value drops that filter from
        // the request. For example, a call with only typeId set sends TypeId, Page and Rows.
        if (!TextUtils.isEmpty(trainName))
            params.put("TrainName", trainName);
        if (!TextUtils.isEmpty(typeId)) {
            params.put("TypeId", typeId);
        }
        if (!TextUtils.isEmpty(joinStatus)) {
            params.put("JoinStatus", joinStatus);
        }
        if (!TextUtils.isEmpty(month)) {
            params.put("Month", month);
        }
        // Page and Rows bypass the emptiness check and are put as given.
        params.put("Page", page);
        params.put("Rows", rows);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        int type = json.optInt("Type");
                        if (type == 1) {
                            List<PublicServiceInfo> list =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("ListData").toString(), PublicServiceInfo.class);
                            callback.getTrainClassSuccess(list);
                        } else {
                            callback.getTrainClassFailure(type, json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getTrainClassError(info.getRetDetail());
                    }
                });
    }
}
