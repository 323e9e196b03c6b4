/*
 * Fetches the list of training types for the current user. The request carries no parameters, only
 * the user's sign as a header. When Type is 1, the array at Data.TrainClassList is mapped into
 * TrainClass beans and handed to the callback. Other Types pass the code and Message to the
 * failure callback. Transport failures pass the library's detail text to the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.TrainClass;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainingTypeContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrainingTypeModel implements TrainingTypeContract.Model {
    @Override
    public void getTrainingType(TrainTypeCallback callback) {
        String url = "https://training.example/api/mobile/GetTrainingTypeList?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // The list is nested in Data under TrainClassList, not
                                    // directly under Data, and is turned back into text for
                                    // JsonUitl to map.
                                    List<TrainClass> datas = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("TrainClassList").toString()
                                            , TrainClass.class);
                                    callback.getTrainTypeSuccess(datas);
                                } else {
                                    // A reply without Type takes this branch with code 0, because
                                    // optInt falls back to 0.
                                    callback.getTrainTypeFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.getTrainTypeError(info.getRetDetail());
                            }
                        }
                );
    }
}
