/*
 * Loads one page of recommended courses from the RecommendCourse endpoint, sending page and Rows
 * as form parameters with the user's sign as the ASPXAUTH header. On Type 1 the reply's Data.List
 * array is mapped to CourseInfo objects. Otherwise the Type and Message go to the failure
 * callback, and transport failures reach the error callback with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.RecommendCourseContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecommendCourseModel implements RecommendCourseContract.Model {
    @Override
    public void getRecommendCourse(String page, String rows, final RecommendCourseCallback callback) {
        String url = "https://app.example/api/mobile/RecommendCourse?";
        Map<String,String> heads = new HashMap<>();
        heads.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        // The key casing differs: page is lowercase while Rows is capitalised, and each is sent
        // exactly as spelled here.
        params.put("page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(heads).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // A missing Type parses as 0 through optInt, so only an explicit 1 counts as
                // success; for example {"Type":2,"Message":"m"} calls the failure method with 2
                // and "m".
                if (type==1){
                    JSONObject dataJson = json.optJSONObject("Data");
                    String listJson = dataJson.optJSONArray("List").toString();
                    List<CourseInfo> list = JsonUitl.stringToList(listJson,CourseInfo.class);
                    callback.getRecommendCourseSuccess(list);
                }else {
                    callback.getRecommendCourseFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getRecommendCourseError(info.getRetDetail());
            }
        });
    }
}
