/*
 * Fetches the current user's skill list; the session sign header is the only input. On a "Type" of
 * 1, the reply's "Data" array becomes a list of UserSkill objects through JsonUitl and goes to the
 * success callback. Other types go to the failure method with the server message, and request
 * failures go to the error method.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserSkill;
import com.sytanix.ynjz.contract.GetUserSkillContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetUserSkillModel implements GetUserSkillContract.Model{
    @Override
    public void getUserSkill(final UserSkillCallback callback) {
        Map<String,String> head = new HashMap<>();
        head.put("ASPXAUTH",""+User.getInstance().getSign());
        HttpInfo info = HttpInfo.Builder().addHeads(head).setUrl("https://api.example/api/mobile/GetUserSkill?").build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if(type==1){
                    // The array is serialized back to text with toString because JsonUitl parses a
                    // JSON string into the typed list.
                    List<UserSkill> data = JsonUitl.stringToList(jsonObject.optJSONArray("Data").toString(),UserSkill.class);
                    callback.getUserSkillSuccess(data);
                }else {
                    // A reply with no "Type" reads as 0 through optInt and lands here.
                    callback.getUserSkillFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getUserSkillError(info.getRetDetail());
            }
        });
    }
}
