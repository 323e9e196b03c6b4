/*
 * Requests one page of monthly credit summaries. The optional filters and the paging values are
 * packed into a JSON body and posted to ReportEveryMonthCreditSummaryPageList, with the user's
 * sign in the ASPXAUTH header. The Data.ListData array of a Type 1 reply is mapped to ReportInfo
 * objects. Other Type values go to the failure callback and transport failures go to the error
 * callback.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.ReportInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ReportListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportListModel implements ReportListContract.Model {
    @Override
    public void getReportList(final int page, int rows, String userName, String groupName,
                              String year, String month, final ReportListCallback callback) {
        String url = "https://app.example/api/mobile/ReportEveryMonthCreditSummaryPageList";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", User.getInstance().getSign()+"");

        // Unlike the models that send a parameter map, this request sends all its fields as one
        // JSON string through addParamJson.
        JSONObject json = new JSONObject();
        try {
            // Each text filter is added only when non-empty, so a null or "" userName leaves the
            // UserName key out of the body instead of sending a blank value.
            if (!TextUtils.isEmpty(userName)){
                json.put("UserName",userName);
            }
            if (!TextUtils.isEmpty(groupName)){
                json.put("GroupName",groupName);
            }
            if (!TextUtils.isEmpty(year)){
                json.put("Year",year);
            }
            if (!TextUtils.isEmpty(month)){
                json.put("Month",month);
            }
            json.put("Page",page);
            json.put("Rows",rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).addParamJson(json.toString()).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    JSONObject dataJson = json.optJSONObject("Data");
                    // The list sits under ListData for this endpoint, not under List as in the
                    // form-based ones.
                    String listJson = dataJson.optJSONArray("ListData").toString();
                    List<ReportInfo> list = JsonUitl.stringToList(listJson,ReportInfo.class);
                    callback.getReportListSuccess(list);
                }else {
                    callback.getReportListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getReportListError(info.getRetDetail());
            }
        });
    }
}
