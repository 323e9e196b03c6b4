/*
 * Posts to the GetPwdOk endpoint with no parameters, sending only the user's sign as the ASPXAUTH
 * header, and reports the outcome through one of three callback methods. A reply with Type 1 calls
 * onPwdOkSuccess, any other Type goes to the failure method with the reply's Message, and a
 * transport failure goes to the error method with the raw reply detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PwdIsOKContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PwdIsOkModel implements PwdIsOKContract.Model {
    @Override
    public void isPwdOk(final PwdIsOKContract.Model.PwdIsOkCallback callback) {
        String url = "https://app.example/api/mobile/GetPwdOk?";
        Map<String,String> header = new HashMap<>();
        // Appending to an empty string turns the sign into text, so a null sign is sent as the
        // text "null".
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // optInt yields 0 when Type is missing or not numeric, so such a reply takes the
                // failure branch.
                if (type==1){
                    callback.onPwdOkSuccess();
                }else {
                    callback.onPwdOkFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onPwdOkError(info.getRetDetail());
            }
        });
    }
}
