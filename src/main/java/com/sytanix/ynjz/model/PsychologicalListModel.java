/*
 * Fetches a page of psychological-list entries of a given type from GetPsychologicalList and hands
 * them to PsychologicalListCallback. Parameters go as form fields with the sign in the ASPXAUTH
 * header. A reply with Type 1 has its Data.ListData array parsed into PsychologicalInfoBean
 * objects; other Types go to the failure callback with the server's Message, and a failed request
 * goes to the error callback.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.PsychologicalInfoBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.PsychologicalListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PsychologicalListModel implements PsychologicalListContract.Model{
    @Override
    public void getPsychologicalList(String type, int page, String rows,
                                     final PsychologicalListCallback callback) {
        String url = "https://service.example/api/mobile/GetPsychologicalList?";
        Map<String,String> header = new HashMap<String, String>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        Map<String,String> params = new HashMap<String, String>();
        params.put("Type",type);
        // page arrives as an int and is turned into text here, so 2 becomes "2". The sort is fixed
        // to CreateDate ascending, and callers cannot change the order.
        params.put("Page",""+page);
        params.put("Rows",rows);
        params.put("Order","asc");
        params.put("Sort","CreateDate");
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParams(params)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        // This local type holds the reply's status and shadows the type parameter
                        // of getPsychologicalList; the two are unrelated values.
                        int type = json.optInt("Type");
                        if(type == 1){
                            List<PsychologicalInfoBean> list =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("ListData").toString(),PsychologicalInfoBean.class);
                            callback.getPsychologicalListSuccess(list);
                        }else {
                            callback.getPsychologicalListFailure(type,json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getPsychologicalListError(info.getRetDetail());
                    }
                });
    }
}
