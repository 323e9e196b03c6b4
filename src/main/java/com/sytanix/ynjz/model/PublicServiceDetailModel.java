/*
 * Fetches the details of one public service by id from PubServiceDetail and passes a single
 * PublicServiceInfo to TrainDetailCallback. The id goes as the form parameter Id alongside the
 * ASPXAUTH sign header. Type 1 replies have their whole Data object parsed; other Types go to the
 * failure callback with Message, and a failed request goes to the error callback with the raw
 * detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PublicServiceDetailContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublicServiceDetailModel implements PublicServiceDetailContract.Model {
    @Override
    public void getTrainDetail(String trainId, final TrainDetailCallback callback) {
        String url = "https://service.example/api/mobile/PubServiceDetail?";
        Map<String, String> header = new HashMap<String, String>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", trainId);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        // Only Type 1 counts as success. The 0 that optInt returns for a missing
                        // Type is reported as a failure.
                        int type = json.optInt("Type");
                        if (type == 1) {
                            PublicServiceInfo data =
                                    JsonUitl.stringToObject(json.optJSONObject("Data").toString(),PublicServiceInfo.class);
                            callback.getTrainDetailSuccess(data);
                        } else {
                            callback.getTrainDetailFailure(type, json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getTrainDetailError(info.getRetDetail());
                    }
                });
    }
}
