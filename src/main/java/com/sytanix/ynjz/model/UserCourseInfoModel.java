/*
 * Fetches one page of the user's courses, with optional filters for keyword, completion state and
 * month. Page and rows are always sent. Each filter is added only when it holds text. On Type 1,
 * the array at Data.List is mapped into CourseInfo beans for the success callback. Other Types
 * report the code and Message, and transport failures report the library's detail.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.UserCourseInfoContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserCourseInfoModel implements UserCourseInfoContract.Model {
    @Override
    public void getUserCourse(String page, String rows, String keyword, String finish, String month, UserCourseCallback callback) {
        String url = "https://training.example/api/mobile/GetUserCourseInfoList?";
        Map<String, String> header = new HashMap<>();
        header.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("Page", page);
        params.put("Rows", rows);
        // TextUtils.isEmpty is true for both null and empty text, so such a filter is left out
        // entirely rather than sent blank. For example, an empty keyword with month 3 sends only
        // Page, Rows and Month.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("Keyword", keyword);
        }
        // The value of finish is forwarded as is; its meaning is defined by the endpoint.
        if (!TextUtils.isEmpty(finish)) {
            params.put("Finish", finish);
        }
        if (!TextUtils.isEmpty(month)) {
            params.put("Month", month);
        }
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject json = new JSONObject(info.getRetDetail());
                                int type = json.optInt("Type");
                                if (type == 1) {
                                    // Only the list is passed on; any other fields in Data, such
                                    // as totals, are not read.
                                    List<CourseInfo> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), CourseInfo.class);
                                    callback.getUserCourseSuccess(list);
                                } else {
                                    // A reply without Type arrives here with code 0, the default
                                    // from optInt.
                                    callback.getUserCourseFailure(type, json.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callback.getUserCourseError(info.getRetDetail());
                            }
                        }
                );
    }
}
