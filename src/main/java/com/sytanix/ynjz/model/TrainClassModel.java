/*
 * Searches training classes through GetTrainingClass, posting optional name, type, join status and
 * month filters plus paging as form parameters, with the user's sign in the ASPXAUTH header. On
 * Type 1 the Data.List array becomes PxbInfo objects for getTrainClassSuccess. Other Type values
 * give the failure callback the code and Message, and transport failures give the error callback
 * the raw detail.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainClassContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrainClassModel implements TrainClassContract.Model {
    @Override
    public void getTrainClass(String trainName, String typeId, String joinStatus, String month,
                              String page, String rows, final TrainClassCallback callback) {
        String url = "https://app.example/api/mobile/GetTrainingClass?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+ User.getInstance().getSign());
        // Filters are added only when non-empty, so an empty trainName sends no TrainName key at
        // all.
        Map<String,String> params = new HashMap<>();
        if (!TextUtils.isEmpty(trainName)){
            params.put("TrainName",trainName);
        }
        if (!TextUtils.isEmpty(typeId)){
            params.put("TypeId",typeId);
        }
        if (!TextUtils.isEmpty(joinStatus)){
            params.put("JoinStatus",joinStatus);
        }
        if (!TextUtils.isEmpty(month)){
            params.put("Month",month);
        }
        // Page and Rows are put unconditionally, even when null or empty.
        params.put("Page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // optInt gives 0 for a missing Type, so a reply of {"Message":"x"}, for example,
                // takes the failure branch with type 0 and "x".
                if (type==1){
                    JSONObject dataJson = json.optJSONObject("Data");
                    String listJson = dataJson.optJSONArray("List").toString();
                    List<PxbInfo> list = JsonUitl.stringToList(listJson,PxbInfo.class);
                    callback.getTrainClassSuccess(list);
                }else {
                    callback.getTrainClassFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getTrainClassError(info.getRetDetail());
            }
        });
    }
}
