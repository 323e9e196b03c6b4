/*
 * Submits a new public-service record, built by the caller as a JSONObject, to AddPubService and
 * reports the outcome through TrainingAddCallback. The object is sent as the JSON body with the
 * user's sign in the ASPXAUTH header. The code reads nothing from the reply beyond Type and
 * Message, so success is signalled by addTrainingSuccess with no arguments.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PublicServiceAddContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublicServiceAddModel implements PublicServiceAddContract.Model {
    @Override
    public void addTraining(JSONObject jo, final TrainingAddCallback callback) {
        String url = "https://service.example/api/mobile/AddPubService?";
        Map<String, String> header = new HashMap<String, String>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParamJson(jo.toString())
                        .build(), new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        int type = json.optInt("Type");
                        if (type == 1) {
                            callback.addTrainingSuccess();
                        } else {
                            callback.addTrainingFailure(type, json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.addTrainingError(info.getRetDetail());
                    }
                });
    }
}
