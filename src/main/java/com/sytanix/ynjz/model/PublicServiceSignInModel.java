/*
 * Signs the user in to a public service by posting the service id and location to
 * PubServiceSignIn, with the user's sign in the ASPXAUTH header, and reports through
 * TrainSignInCallback. Longitude, latitude and a position text go as form fields. The reply's
 * Message is forwarded on both outcomes: to trainSignInSuccess when Type is 1, and to
 * trainSignInFailure with the Type otherwise. A failed request passes its raw detail to
 * trainSignInError.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PublicServiceSignInContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublicServiceSignInModel implements PublicServiceSignInContract.Model {
    @Override
    public void trainSignIn(String trainingId, String longitude, String latitude,
                            String position, final TrainSignInCallback callback) {
        String url = "https://service.example/api/mobile/PubServiceSignIn?";
        Map<String, String> header = new HashMap<String, String>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<String, String>();
        // The key is the singular PubServiceId here, while the sign-in list uses PubServicesId.
        // Coordinates are sent as the strings the caller gives.
        params.put("PubServiceId", trainingId);
        params.put("Longitude", longitude);
        params.put("Latitude", latitude);
        params.put("Position", position);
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
                            callback.trainSignInSuccess(json.optString("Message"));
                        } else {
                            callback.trainSignInFailure(type, json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.trainSignInError(info.getRetDetail());
                    }
                });
    }
}
