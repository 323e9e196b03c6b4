/*
 * Records a sign-in for one training. It sends the training id, sign type, longitude, latitude and
 * position text as form parameters, with the user's sign as a header. On a reply with Type 1 it
 * passes the SignType the server returns, not the one sent. Other Types go to the failure callback
 * with the Message, and transport failures go to the error callback with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainSignInContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrainSignInModel implements TrainSignInContract.Model {
    @Override
    public void trainSignIn(String trainingId, String signType, String longitude, String latitude, String position, TrainSignInCallback callback) {
        String url = "https://training.example/api/mobile/TrainingSignIn?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("TrainingId", trainingId);
        params.put("SignType", signType);
        params.put("Longitude", longitude);
        params.put("Latitude", latitude);
        params.put("Position", position);

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // This signType shadows the method parameter: the callback
                                    // gets the server's value from Data, which may differ from the
                                    // requested type.
                                    String signType = json.optJSONObject("Data").optString("SignType");
                                    callback.trainSignInSuccess(signType);
                                } else {
                                    // With no Type in the reply, optInt gives 0 and the failure is
                                    // reported with code 0.
                                    callback.trainSignInFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.trainSignInError(info.getRetDetail());
                            }
                        }
                );
    }
}
