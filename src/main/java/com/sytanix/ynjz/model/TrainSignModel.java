/*
 * Signs up for one or more trainings in a single request. The given ids are collected into a JSON
 * array under TrainingId and posted as a JSON body, with the user's sign as a header. A Type of 1
 * triggers a success callback with no data. Other Types report the code and Message, and transport
 * failures report the library's detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainSignContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainSignModel implements TrainSignContract.Model {
    @Override
    public void signTrain(List<String> ids, SignTrainCallback callback) {
        String url = "https://training.example/api/mobile/TrainingSign?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        // The loop keeps the list order and any duplicate ids. An empty list sends an empty
        // TrainingId array rather than skipping the request.
        JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(id);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("TrainingId", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParamJson(json.toString()).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                // This json shadows the request body and holds only the parsed
                                // reply.
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {

                                    // Nothing from Data is read, so the caller learns only that
                                    // all the ids were accepted together.
                                    callback.onSignTrainSuccess();
                                } else {
                                    callback.onSignTrainFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.onSignTrainError(info.getRetDetail());
                            }
                        }
                );
    }
}
