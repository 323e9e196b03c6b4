/*
 * Fetches one course's details by id from the mobile API and reports through a course callback,
 * showing the logout dialog instead when the server answers with Type 401. The request is a POST
 * carrying the Id parameter and the user's sign in the ASPXAUTH header, sent with the
 * cache-then-network mode and a cache survival time of 10.
 */
package com.sytanix.ynjz.presenter;

import android.content.Context;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.utils.DialogShowUtils;
import com.sytanix.ynjz.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePresenter {

    private ChnnelCallBack.CourseCallBack callBack;

    private String userid;

    private String password;
    private Context context;

    public CoursePresenter(ChnnelCallBack.CourseCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    public void GetCourseDetail(String id) {
        String url = "https://app.example/api/mobile/GetCourseDetail?";

        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", id);

        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("ASPXAUTH", "" + User.getInstance().getSign());

        HttpInfo info = HttpInfo.Builder().setUrl(url).addParams(params).addHeads(headMap).setRequestType(HttpInfo.POST).build();
        OkHttpUtil.Builder().setCacheSurvivalTime(10).setCacheType(OkHttpUtil.CACHE_THEN_NETWORK).build(this).doAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                // A 401 reply shows the logout dialog and reaches neither callback method nor the
                // log.
                if ("401".equals(type)) {
                    DialogShowUtils.showLoginOutDialog(context);
                } else {
                    String Type = jsonObject.optString("Type");

                    if (!"401".equals(Type)) {

                        // Type 1 reads the Data object into a CourseInfo, Type 0 reports Message
                        // as a failure, and any other Type calls nothing and is only logged.
                        if ("1".equals(Type)) {

                            // getJSONObject throws a JSONException if Data is absent or not an
                            // object, and onSuccess lets it propagate.
                            JSONObject object = jsonObject.getJSONObject("Data");

                            CourseInfo courseInfo = JsonUitl.stringToObject(object.toString(), CourseInfo.class);

                            callBack.onCourseDetail(courseInfo);
                        } else if ("0".equals(Type)) {

                            callBack.responseCourseFail(jsonObject.optString("Message"));
                        }
                    }

                    LogUtils.e("GetCourseDetail", result);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure is reported through the same failure method as Type 0, with
                // the raw detail in place of a server message.
                callBack.responseCourseFail(info.getRetDetail());
            }
        });

    }
}
