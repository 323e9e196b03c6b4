/*
 * Saves the user's profile fields. Twelve values come from the caller, and the account is read
 * from the User singleton. All of them are sent as form parameters, with the user's sign as a
 * header. A Type of 1 gives a success callback with no data. Other Types pass the code and
 * Message, and transport failures pass the library's detail text. Local profile data is not
 * changed here.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UpdateUserInfoContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateUserInfoModel implements UpdateUserInfoContract.Model {
    @Override
    public void updateUserInfo(String name, String groupId, String idCard, String email, String grade, String business, String sex, String nation, String degree, String party, String birthday, String tel, UpdateUserInfoCallback callback) {
        String url = "https://training.example/api/mobile/UpdateUserInfo?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        // The account is not a parameter: it always comes from the current User, so only the
        // signed-in user's record is addressed.
        params.put("Account", User.getInstance().getUserAccount());
        // Every field is put, even an empty one, unlike the course query, which leaves out empty
        // filters. The request always carries the full set of keys.
        params.put("Name", name);
        params.put("GroupId", groupId);
        params.put("IdCard", idCard);
        params.put("Email", email);
        params.put("Grade", grade);
        params.put("Business", business);
        params.put("Sex", sex);
        params.put("Nation", nation);
        params.put("Degree", degree);
        params.put("Party", party);
        params.put("Birthday", birthday);
        params.put("Tel", tel);
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // Success tells the caller only that the save went through;
                                    // the updated profile has to be fetched again if it is needed.
                                    callback.onUpdateUserInfoSuccess();
                                } else {
                                    callback.onUpdateUserInfoFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.onUpdateUserInfoError(info.getRetDetail());
                            }
                        }
                );
    }


}
