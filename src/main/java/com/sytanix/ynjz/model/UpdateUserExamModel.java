/*
 * Submits a user's exam through a JSON body that the caller builds in full, with the user's sign
 * as a header. When Type is 1, the Data object of the reply is mapped into an ExamResultInfo and
 * passed to the success callback. Other Types go to the failure callback with the Message, and
 * transport failures go to the error callback with the library's detail text.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.ExamResultInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UpdateUserExamContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateUserExamModel implements UpdateUserExamContract.Model {
    @Override
    public void updateUserExam(JSONObject json, UpdateUserExamCallback callback) {
        String url = "https://training.example/api/mobile/UpdateUserExam?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParamJson(json.toString()).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                // This local hides the json parameter and holds only the reply
                                // from here on.
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // Data is written back to text so JsonUitl can build the
                                    // result bean from it.
                                    ExamResultInfo resultInfo = JsonUitl.stringToObject(json.optJSONObject("Data").toString(), ExamResultInfo.class);
                                    callback.updateUserExamSuccess(resultInfo);
                                } else {
                                    callback.updateUserExamFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.updateUserExamError(info.getRetDetail());
                            }
                        }
                );
    }
}
