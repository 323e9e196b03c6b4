/*
 * Changes the user's mobile number. It posts the old number, the new number and a verification
 * code as form parameters, with the user's sign as a header. A Type of 1 gives a success callback
 * with no data. Other Types give the code and Message, and a transport failure gives the library's
 * detail. Any local copy of the phone number has to be updated by the caller after success.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UpdateMobileContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateMobileModel implements UpdateMobileContract.Model {
    @Override
    public void updateMobile(String oldPhone, String newPhone, String code, UpdateMobileCallback callback) {
        String url = "https://training.example/api/mobile/UpdateMobile?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("OldMobile", oldPhone);
        params.put("NewMobile", newPhone);
        // The code is sent under the key SmgCode exactly as written here, and the server matches
        // keys by name.
        params.put("SmgCode", code);
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                // Only Type decides the outcome. Data is not read, so the new
                                // number is not echoed back.
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    callback.onUpdateMobileSuccess();
                                } else {
                                    callback.onUpdateMobileFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.onUpdateMobileError(info.getRetDetail());
                            }
                        }
                );
    }
}
