/*
 * Loads the detail of one training for the signed-in user. It posts the training id, with the
 * user's sign sent as a header, and reads the JSON reply. A Type of 1 hands the parsed Data object
 * to the callback as a PxbInfo. Any other Type passes that code and the Message text, and a
 * transport failure passes the library's raw detail. The method returns at once; every outcome
 * reaches the caller only through the callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainDetailContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrainDetailModel implements TrainDetailContract.Model {

    @Override
    public void getTrainDetail(String trainId, TrainDetailCallback callback) {
        String url = "https://training.example/api/mobile/GetTrainingDetail?";
        Map<String, String> header = new HashMap<>();
        // String concatenation turns whatever getSign returns into text, so the header value is a
        // String even when the sign is null.
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("Id", trainId);

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                // optInt yields 0 when Type is absent or not a number, so such a
                                // reply takes the failure branch and reports type 0.
                                if (type == 1) {
                                    // The Data object is written back to text because JsonUitl
                                    // maps from a JSON string into the bean class.
                                    PxbInfo data = JsonUitl.stringToObject(json.optJSONObject("Data").toString(), PxbInfo.class);
                                    callback.getTrainDetailSuccess(data);
                                } else {
                                    callback.getTrainDetailFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // Only the library's detail text is forwarded here, with no Type
                                // code, which keeps transport errors apart from replies the server
                                // rejected.
                                callback.getTrainDetailError(info.getRetDetail());
                            }
                        }
                );
    }
}
