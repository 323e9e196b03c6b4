/*
 * Requests a page of courses filtered by any mix of teacher name, channel id, channel code and
 * keyword, with an optional sort field and order, through an authenticated post. CourseInfo items
 * parsed from Data.List go to the success callback when Type is 1, other Type values go to the
 * failure callback with the server Message, and a failed request goes to the error callback.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.CourseInfoListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseInfoListModel implements CourseInfoListContract.Model{
    @Override
    public void getCourseList(String teacherName, String channelId, String channelCode, String keyword, String page, String rows, String order, String sort,CourseInfoListCallback callback) {
        String url = "https://api.example/api/mobile/GetCourseInfoList?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        // Each filter and sort setting is added only when non-null and non-empty, so passing "" or
        // null omits that key instead of sending a blank value.
        if(!TextUtils.isEmpty(teacherName))
        params.put("TeacherName",teacherName);
        if(!TextUtils.isEmpty(channelId))
        params.put("ChannelId",channelId);
        if(!TextUtils.isEmpty(channelCode))
        params.put("ChannelCode",channelCode);
        if(!TextUtils.isEmpty(keyword))
        params.put("Keyword",keyword);
        if(!TextUtils.isEmpty(sort))
        params.put("Sort",sort);
        if(!TextUtils.isEmpty(order))
        params.put("Order",order);
        // Page and Rows are always added, even when null or empty, unlike the optional keys above.
        params.put("Page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().addHeads(header).setUrl(url).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if(type == 1){
                    List<CourseInfo> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), CourseInfo.class);
                    callback.getCourseListSuccess(list);
                }else{
                    callback.getCourseListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getCourseListError(info.getRetDetail());
            }
        });
    }
}
