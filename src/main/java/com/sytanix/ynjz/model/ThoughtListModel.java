/*
 * Requests one page of records from UserMonthTipsPageList by posting a JSON body of paging, Order,
 * a fixed Sort and optional StartDate and EndDate, with the user's sign in the ASPXAUTH header. On
 * Type 1 the reply's Data.ListData array is mapped to ThoughtInfo objects. Other Type values reach
 * the failure callback and transport failures reach the error callback.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.ThoughtInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ThoughtListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThoughtListModel implements ThoughtListContract.Model {
    @Override
    public void getThoughtList(int page, int rows, String Order, String StartDate, String EndDate, ThoughtListCallback callback) {
        String url = "https://app.example/api/mobile/UserMonthTipsPageList";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", User.getInstance().getSign()+"");
        JSONObject json = new JSONObject();
        try {
            json.put("Page",page);
            json.put("Rows",rows);
            // Order is put whether or not it is empty. With org.json a null value removes the key
            // instead of storing it, so a null Order is simply absent from the body.
            json.put("Order",Order);
            // Sort is fixed to Id; callers control only Order.
            json.put("Sort","Id");
            // Each date is optional, so passing only StartDate sends StartDate without an EndDate
            // key.
            if (!TextUtils.isEmpty(StartDate)){
                json.put("StartDate", StartDate);
            }
            if (!TextUtils.isEmpty(EndDate)){
                json.put("EndDate", EndDate);
            }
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
                    String listJson = dataJson.optJSONArray("ListData").toString();
                    List<ThoughtInfo> list = JsonUitl.stringToList(listJson,ThoughtInfo.class);
                    callback.getThoughtListSuccess(list);
                }else {
                    callback.getThoughtListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getThoughtListError(info.getRetDetail());
            }
        });
    }
}
