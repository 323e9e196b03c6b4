/*
 * Creates a training from a JSON object that the caller builds in full. The object is posted as a
 * JSON body, with the user's sign as a header. The reply gives a plain success when Type is 1, or
 * the code and Message otherwise, and transport failures pass the library's detail text.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainingAddContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrainingAddModel implements TrainingAddContract.Model {
    @Override
    public void addTraining(JSONObject json, TrainingAddCallback callback) {
        String url = "https://training.example/api/mobile/AddTraining?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParamJson(json.toString()).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                // This local shadows the json parameter; from here it holds the
                                // server reply.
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
                        }
                );
    }
}
