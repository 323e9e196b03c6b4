/*
 * Changes the user's password. It posts the old and new passwords as form parameters, with the
 * user's sign as a header. On Type 1 the callback receives the new password the caller passed in.
 * Other Types report the code and Message, and transport failures report the library's detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UpdatePwdContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePwdModel implements UpdatePwdContract.Model {
    @Override
    public void updatePwd(String oldPwd, String newPwd, UpdatePwdCallback callback) {
        String url = "https://training.example/api/mobile/SetUserPassword?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("OldPassword", oldPwd);
        // The new password is sent once, under Password; any check that it was typed twice
        // correctly happens before this call.
        params.put("Password", newPwd);
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // The value passed on is the captured method argument, not
                                    // anything from the reply, so the caller can store it after a
                                    // confirmed change.
                                    callback.updatePwdSuccess(newPwd);
                                } else {
                                    // optInt turns a missing Type into 0, so such replies arrive
                                    // here with code 0.
                                    callback.updatePwdFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.updatePwdError(info.getRetDetail());
                            }
                        }
                );
    }
}
