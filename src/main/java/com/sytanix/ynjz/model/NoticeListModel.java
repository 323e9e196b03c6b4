/*
 * Requests a page of notices from GetNoticeInfoList as form parameters, with the ASPXAUTH sign
 * header, and parses the Data.List array into Notice objects for NoticeListCallback. Type 1 leads
 * to getNoticeListSuccess and any other Type to getNoticeListFailure with the server's Message. A
 * failed request goes to getNoticeListError with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.Notice;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.NoticeListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeListModel implements NoticeListContract.Model{
    @Override
    public void getNoticeList(String page, String rows, final NoticeListCallback callback) {
        String url = "https://service.example/api/mobile/GetNoticeInfoList?";
        Map<String,String> header = new HashMap<String, String>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        Map<String,String> params = new HashMap<String, String>();
        // The page key is lower-case here while Rows is capitalised. Keys are sent exactly as
        // written, so changing their case changes the parameter the server receives.
        params.put("page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        // A missing or non-numeric Type reads as 0 through optInt and takes the
                        // failure branch.
                        int type = json.optInt("Type");
                        if(type == 1){
                            List<Notice> list =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(),Notice.class);
                            callback.getNoticeListSuccess(list);
                        }else {
                            callback.getNoticeListFailure(type,json.optString("Message"));
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                       callback.getNoticeListError(info.getRetDetail());
                    }
                });
    }
}
