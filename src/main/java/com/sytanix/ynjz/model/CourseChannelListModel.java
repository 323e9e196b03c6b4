/*
 * Fetches course channels with an authenticated post that always asks for page 1. Unlike the
 * requests that nest items under Data.List, this reply is parsed as an array held directly in Data
 * and mapped to CourseChannelBean items; other Type values and transport failures go to the
 * failure and error callbacks.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseChannelBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.CourseChannelListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseChannelListModel implements CourseChannelListContract.Model {
    @Override
    public void getChannelCourseList(CourseChannelListCallback callback) {
        String url = "https://api.example/api/mobile/GetChannelCourseList?";

        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        // The page is fixed at "1", so this method only ever requests the first page of channels.
        params.put("Page","1");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type == 1) {
                    // Expects Data itself to be a JSON array; no List key is read.
                    List<CourseChannelBean> list = JsonUitl.stringToList(json.optJSONArray("Data").toString(), CourseChannelBean.class);
                    callback.getChannelSuccess(list);
                } else {
                    callback.getChannelFailure(type, json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getChannelError(info.getRetDetail());
            }
        });
    }
}
