/*
 * Handles course comments with two authenticated posts: one pages through the existing comments of
 * a course, the other submits a new comment with a score. Both build a header from the stored user
 * sign and send through the client returned by getDefault. Each reply is parsed for Type, where 1
 * means success and any other value goes with the server Message to the failure callback, while a
 * failed request reaches the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.CourseCommentBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.CourseCommentListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCommentListModel implements CourseCommentListContract.Model{
    @Override
    public void getCourseCommentList(String courseId, String keyword, String page, String rows, CourseCommentListCallback callback) {
        String url = "https://api.example/api/mobile/getCourseCommentList?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        // The course id key is sent as lower camel case "courseId" here, while the add request
        // sends "CourseId"; keyword is added even when null or empty.
        params.put("courseId",courseId);
        params.put("Keyword",keyword);
        params.put("Page",page);
        params.put("Rows",rows);
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");

                if(type == 1){
                    // TotalCount is read as text, an empty string when absent, and passed along
                    // with the page of comments parsed from Data.List.
                    String commentCount = json.optJSONObject("Data").optString("TotalCount");
                    List<CourseCommentBean> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), CourseCommentBean.class);
                    callback.getCourseCommentListSuccess(commentCount,list);
                }else{
                    callback.getCourseCommentListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getCourseCommentListError(info.getRetDetail());
            }
        });
    }

    @Override
    public void addCourseComment(String courseId, String content, int score, CourseCommentAddCallback callback) {
        String url = "https://api.example/api/mobile/AddCourseComment?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        params.put("CourseId",courseId);
        params.put("Content",content);
        // The int score is turned into its decimal text, so a score of 5 is posted as "5".
        params.put("Score",score+"");
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                // Only Type is checked here; no data is read from a successful reply.
                if(type == 1){
                    callback.onAddCourseCommentSuccess();
                }else{
                    callback.onAddCourseCommentFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onAddCourseCommentError(info.getRetDetail());
            }
        });
    }
}
