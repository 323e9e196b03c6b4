/*
 * Fetches two lists of learning records for the signed-in user, monthly credits and public-service
 * credits, from the mobile API. Both methods follow the same path: build a POST request carrying
 * the user's sign in the ASPXAUTH header, send it asynchronously, then parse the JSON reply and
 * report through the callback passed in. A reply with Type 1 yields a list of LearnRecordBean, any
 * other Type goes to the failure method with that Type and the Message text, and a transport
 * failure goes to the error method with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.LearnRecordBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UserMonthCreditListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserMonthCreditListModel implements UserMonthCreditListContract.Model {
    @Override
    public void getUserMonthCreditList(final UserMonthCreditListCallback callback) {
        String url = "https://app.example/api/mobile/GetUserMonthCreditList?";
        Map<String, String> headMap = new HashMap<>();
        // String concatenation makes the header text even when getSign() returns null, in which
        // case the value is the four letters null.
        headMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject object = new JSONObject(info.getRetDetail());
                // optInt gives 0 when Type is absent or not a number, so such a reply takes the
                // failure branch with type 0.
                int type = object.optInt("Type");
                if (type == 1) {
                    String data = object.optJSONArray("Data").toString();
                    List<LearnRecordBean> list = JsonUitl.stringToList(data, LearnRecordBean.class);
                    callback.getUserMonthCreditListSuccess(list);
                } else {
                    // optString returns an empty string when Message is missing.
                    callback.getUserMonthCreditListFailure(type, object.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getUserMonthCreditListError(info.getRetDetail());
            }
        });
    }

    @Override
    public void getPubServiceCreditList(final PubServiceCreditListCallback callback) {
        // Same flow as the monthly list, against a second endpoint; the reply's Data array is
        // parsed into the same bean type.
        String url = "https://app.example/api/mobile/GetUserMonthPubServices?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject object = new JSONObject(info.getRetDetail());
                int type = object.optInt("Type");
                if (type == 1) {
                    String data = object.optJSONArray("Data").toString();
                    List<LearnRecordBean> list = JsonUitl.stringToList(data, LearnRecordBean.class);
                    callback.getPubServiceCreditListSuccess(list);
                } else {
                    callback.getPubServiceCreditListFailure(type, object.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getPubServiceCreditListError(info.getRetDetail());
            }
        });
    }
}
