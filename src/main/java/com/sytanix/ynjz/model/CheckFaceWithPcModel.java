/*
 * Asks the server to confirm a face check for a course session on a computer, sending the account,
 * location, position text, device token and a time-based token, with no auth header. The time
 * token is the current time plus five seconds, formatted and then encrypted by the Operator
 * singleton before the post. Success requires both Type 1 and an empty Message; anything else
 * reaches the failure callback.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.contract.CheckFaceWithPcContract;
import com.sytanix.ynjz.utils.Operator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckFaceWithPcModel implements CheckFaceWithPcContract.Model {


    @Override
    public void checkFaceWithPc(String account, String longitude, String latitude, String address, String mobileToken, CheckFaceWithPcCallback callback) {
        String url = "https://api.example/api/mobile/PcCourseFaceCheck?";
        Map<String, String> params = new HashMap<>();
        params.put("UserAccount", account);
        // Five seconds are added in milliseconds, so a call at 12:00:00 is formatted as 12:00:05,
        // in the device's default time zone.
        long l = System.currentTimeMillis() + 1000 * 5;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(l);
        String encrypt = null;
        try {
            encrypt = Operator.getInstance().encrypt(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("Token", encrypt);
        params.put("Longitude", longitude + "");
        params.put("Latitude", latitude + "");
        params.put("Position", address);
        params.put("MobileToken", mobileToken);

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                String msg = json.optString("Message");
                if (type == 1 && TextUtils.isEmpty(msg)) {
                    callback.onCheckFaceWithPcSuccess();
                } else {
                    callback.onCheckFaceWithPcFailure(type, msg);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onCheckFaceWithPcError(info.getRetDetail());
            }
        });
    }
}
