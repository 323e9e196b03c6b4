/*
 * Loads the child groups under a parent id, with the same Data, GroupInfoList, GetDegreeBean
 * unwrapping as the grade list. parentId and titleName are final so the success callback can
 * return them with the list. Only parentId is sent to the server. Other "Type" values and failed
 * requests go to the failure and error callbacks.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.GetDegreeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GroupListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupListModel implements GroupListContract.Model{
    @Override
    public void getGroupList(final String parentId, final String titleName, final GroupListCallback callback) {
        String url = "https://api.example/api/mobile/GetGroupList?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("ParentId",parentId);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    JSONObject data = jsonObject.optJSONObject("Data");
                    List<GetDegreeBean> groupList = JsonUitl.stringToList(data.optJSONArray("GroupInfoList").toString(),GetDegreeBean.class);
                    // The requests are asynchronous, so echoing parentId and titleName lets the
                    // receiver tell which request this list answers when several are in flight.
                    callback.getGroupListSuccess(parentId,titleName,groupList);
                }else {
                    callback.getGroupListFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getGroupListError(info.getRetDetail());
            }
        });
    }

}
