/*
 * Loads a page of exams for a given type id and exam type through an authenticated post. A Type of
 * 1 delivers ExamListInfo items parsed from Data.List; any other Type goes to the failure callback
 * with the server Message, and request failures pass their detail to the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.ExamListInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ExamListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExamListModel implements ExamListContract.Model{
    @Override
    public void getExamList(String typeId, String examType, String page, String rows, ExamListCallback callback) {
        String url = "https://api.example/api/mobile/GetExamList?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        // All four values are added without empty checks, unlike the optional filters of the
        // article and course list requests.
        params.put("TypeId",typeId);
        params.put("page",page);
        // The rows argument is posted under the key pageCount and the page under lowercase page,
        // so the page size reaches the server under a different name than the Rows key used
        // elsewhere.
        params.put("pageCount",rows);
        params.put("ExamType",examType);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");

                if(type == 1){
                    List<ExamListInfo> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), ExamListInfo.class);
                    callback.getExamListSuccess(list);
                }else{
                    callback.getExamListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getExamListError(info.getRetDetail());
            }
        });
    }
}
