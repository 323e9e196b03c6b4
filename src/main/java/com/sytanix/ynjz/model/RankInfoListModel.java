/*
 * Fetches a ranking list by sending rankType and totalCount as form parameters to GetRankInfoList,
 * with the user's sign in the ASPXAUTH header, and turns the asynchronous reply into RankInfo
 * objects. Type 1 delivers the list from Data.List, other Type values deliver the code and
 * Message, and a transport failure delivers the raw reply detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.RankInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.RankInfoListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function:排行榜
 */
public class RankInfoListModel implements RankInfoListContract.Model {

    @Override
    public void getRankInfoList(String rankType, String totalCount, final RankInfoListCallback callback) {
        String url = "https://app.example/api/mobile/GetRankInfoList?";
        Map<String,String> heads = new HashMap<>();
        heads.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        params.put("RankType",rankType);
        // Both values are passed through as given; neither is checked for null or empty before
        // sending.
        params.put("TotalCount",totalCount);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params)
                .addHeads(heads).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    // Data is expected to be an object holding a List array; the array is turned
                    // back into text so JsonUitl can map each element to a RankInfo.
                    JSONObject dataJson = json.optJSONObject("Data");
                    String listJson = dataJson.optJSONArray("List").toString();
                    List<RankInfo> list = JsonUitl.stringToList(listJson,RankInfo.class);
                    callback.getRankInfoListSuccess(list);
                }else {
                    callback.getRankInfoListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getRankInfoListError(info.getRetDetail());
            }
        });
    }
}
