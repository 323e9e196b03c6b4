/*
 * Wraps two requests about training photos: fetching one page of photos for a training, and
 * deleting one photo by id. Both send the user's sign as a header and run asynchronously. Each
 * splits the reply into three callback outcomes: success when Type is 1, failure with Type and
 * Message otherwise, and error with the raw detail when the request itself fails. The two methods
 * share no state, so they can be called in any order.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.TrainingPhotoBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.TrainPhotoListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainPhotoListModel implements TrainPhotoListContract.Model {
    /**
     * Page and rows arrive as strings and are sent unchanged, so paging arithmetic is left to the
     * caller and the server.
     */
    @Override
    public void getTrainPhotoList(String id, String page, String rows, TrainPhotoListCallback callback) {
        String url = "https://training.example/api/mobile/GetTrainPhoto?";
        Map<String, String> header = new HashMap<>();
        // This endpoint takes its arguments as a JSON body built here, while deleteTrainPhoto
        // sends a plain parameter map.
        JSONObject json = new JSONObject();
        try {
            json.put("Id", id);
            json.put("Page", page);
            json.put("Rows", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        header.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParamJson(json.toString()).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                // This local json shadows the request body above; from here on it
                                // refers only to the reply.
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // The photos sit two levels down, in Data.List. The array is
                                    // turned back into text so JsonUitl can map each element to a
                                    // TrainingPhotoBean.
                                    List<TrainingPhotoBean> datas = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString()
                                            , TrainingPhotoBean.class);
                                    callback.getTrainPhotoListSuccess(datas);
                                } else {
                                    callback.getTrainPhotoListFailure(type, json.optString("Message"));
                                }

                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.getTrainPhotoListError(info.getRetDetail());
                            }
                        }
                );
    }

    @Override
    public void deleteTrainPhoto(String id, TrainPhotoDeleteCallback callback) {
        String url = "https://training.example/api/mobile/DeleteTrainingPhoto?";
        Map<String, String> params = new HashMap<>();
        // Concatenation makes the value a String, so a null id is sent as the text null rather
        // than as a missing entry.
        params.put("Id", "" + id);
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // Success is decided by Type alone; nothing in Data is read
                                    // for a delete.
                                    callback.deleteTrainPhotoSuccess();
                                } else {
                                    callback.deleteTrainPhotoFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.deleteTrainPhotoError(info.getRetDetail());
                            }
                        }
                );
    }
}
