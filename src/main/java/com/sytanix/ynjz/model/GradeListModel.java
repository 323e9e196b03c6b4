/*
 * Requests the grade list for the signed-in user and unwraps it two levels deep. The reply's
 * "Data" object holds a "GroupInfoList" array, which JsonUitl turns into GetDegreeBean items for
 * the success callback. A "Type" other than 1 goes to the failure callback with the server
 * message, and a failed request goes to the error callback with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.GetDegreeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GradeListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GradeListModel implements GradeListContract.Model{
    @Override
    public void getGradeList(final GradeListCallback gradeListCallback) {
        String url = "https://api.example/api/mobile/GetGradeList?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        // No body parameters are sent; the session sign in the header is the only input.
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    JSONObject data = jsonObject.optJSONObject("Data");
                    // Example shape: {"Type":1,"Data":{"GroupInfoList":[a,b]}} yields a
                    // two-element list of GetDegreeBean.
                    List<GetDegreeBean> gradeList = JsonUitl.stringToList(data.optJSONArray("GroupInfoList").toString(),GetDegreeBean.class);
                    gradeListCallback.getGradeListSuccess(gradeList);
                }else {
                    gradeListCallback.getGradeListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                gradeListCallback.getGradeListError(info.getRetDetail());
            }
        });

    }



}
