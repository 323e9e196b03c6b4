/*
 * Loads the profile of the signed-in user. The request carries only the user's sign as a header,
 * with no parameters, so the server finds the user from the sign. When Type is 1, the Data object
 * is mapped into a UserInfo for the success callback. Other Types give the code and Message, and
 * transport failures give the library's detail text.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.UserInfoContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoModel implements UserInfoContract.Model {
    @Override
    public void getUserInfo( UserInfoCallback callback) {
        String url= "https://training.example/api/mobile/GetUserInfo?";
        Map<String,String> header=new HashMap<>();
        // Concatenation with the empty string makes the header a String whatever getSign returns.
        header.put("ASPXAUTH",""+ User.getInstance().getSign());
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // Data is written back to text because JsonUitl maps from a
                                    // JSON string into the bean class.
                                    UserInfo userInfo = JsonUitl.stringToObject(json.optJSONObject("Data").toString(), UserInfo.class);
                                    callback.getUserInfoSuccess(userInfo);
                                } else {
                                    // optInt returns 0 for a missing or non-numeric Type, so such
                                    // replies are reported here with code 0.
                                    callback.getUserInfoFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.getUserInfoError(info.getRetDetail());
                            }
                        }
                );
    }
}
