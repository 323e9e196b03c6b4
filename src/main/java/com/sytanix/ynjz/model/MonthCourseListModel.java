/*
 * Loads the course lists for a home screen from GetMonthCourseList, sending no parameters beyond
 * the ASPXAUTH sign header. On Type 1 it parses three arrays from the same Data object,
 * WorkCourse, ThisMonth and NextMonth, each into a CourseInfo list, and hands all three to
 * getHomeCourseSuccess. Otherwise the server's Type and Message go to getHomeCourseFailure, and a
 * failed request sends its raw detail to getHomeCourseError.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.MonthCourseListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MonthCourseListModel implements MonthCourseListContract.Model{
    @Override
    public void getHomeCourse(final MonthCourseListCallback callback) {
        String url = "https://service.example/api/mobile/GetMonthCourseList?";
        Map<String,String> header = new HashMap<String, String>();
        header.put("ASPXAUTH",""+ User.getInstance().getSign());
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        int type = json.optInt("Type");
                        if(type == 1){
                            // The three lists are parsed one after another before the single
                            // success call, so the callback is reached only after every array has
                            // been read.
                            List<CourseInfo> workCourseList =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("WorkCourse").toString(),CourseInfo.class);
                            List<CourseInfo> curMonthList =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("ThisMonth").toString(),CourseInfo.class);
                            List<CourseInfo> nextMonthList =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("NextMonth").toString(),CourseInfo.class);
                            // Argument order matters: work courses first, then this month, then
                            // next month.
                            callback.getHomeCourseSuccess(workCourseList,curMonthList,nextMonthList);
                        }else {
                            callback.getHomeCourseFailure(type,json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getHomeCourseError(info.getRetDetail());
                    }
                });
    }
}
