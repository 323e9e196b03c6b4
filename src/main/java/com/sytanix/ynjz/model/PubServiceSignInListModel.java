/*
 * Retrieves the paged sign-in records for one public service from PubServiceSignInPageList and
 * delivers them to SignInListCallback. The service id, order and paging go as form parameters with
 * the ASPXAUTH sign header. On Type 1 the Data.ListData array becomes PubServiceSignDetailInfo
 * objects passed to getSignInLisSuccess. Otherwise Type and Message go to getSignInListFailure,
 * and a failed request goes to getSignInListError with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.PubServiceSignDetailInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PubServiceSignInListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PubServiceSignInListModel implements PubServiceSignInListContract.Model {
    @Override
    public void getSignInList(String trainingId, String order, String page, String rows,
                              final SignInListCallback callback) {
        String url = "https://service.example/api/mobile/PubServiceSignInPageList?";
        Map<String, String> header = new HashMap<String, String>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<String, String>();
        // trainingId is sent under the key PubServicesId. Concatenating with "" turns it into
        // text, so a null id becomes the text null rather than a null value.
        params.put("PubServicesId", "" + trainingId);
        // Order, Page and Rows are put without checks, so null values reach the parameter map as
        // they are.
        params.put("Order", order);
        params.put("Page", page);
        params.put("Rows", rows);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        int type = json.optInt("Type");
                        if (type == 1) {
                            List<PubServiceSignDetailInfo> signDataList =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("ListData").toString(), PubServiceSignDetailInfo.class);
                            callback.getSignInLisSuccess(signDataList);
                        } else {
                            callback.getSignInListFailure(type, json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getSignInListError(info.getRetDetail());
                    }
                });
    }
}
