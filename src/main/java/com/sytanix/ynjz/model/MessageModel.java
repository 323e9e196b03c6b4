/*
 * Posts a keyword search with paging to GetMessageCenter as form parameters, with the user's sign
 * in the ASPXAUTH header, and reports back through MessageCallback. A reply with Type 1 has its
 * Data.List array parsed into MessageContentBean objects for getMessageSuccess. Any other Type
 * goes to getMessageFailure with the server's Message, and a failed request goes to
 * getMessageError with the raw detail.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.MessageContentBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.MessageContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageModel implements MessageContract.Model{


    @Override
    public void getMessageCenter(String keyword, String page, String rows, final MessageCallback callback) {
        String url = "https://service.example/api/mobile/GetMessageCenter?";
        Map<String,String> header = new HashMap<String, String>();
        header.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String,String> params = new HashMap<String, String>();
        // All three parameters are put unconditionally, even when null or empty. Unlike the
        // filters in MessageListModel, nothing is left out.
        params.put("Keyword",keyword);
        params.put("Page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addParams(params)
                        .addHeads(header)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // A body that is not a JSON object makes this constructor throw, so none
                        // of the three callback methods is reached.
                        JSONObject json = new JSONObject(info.getRetDetail());
                        int type = json.optInt("Type");
                        if(type == 1){
                            List<MessageContentBean> list =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(),MessageContentBean.class);
                            callback.getMessageSuccess(list);
                        }else {
                            callback.getMessageFailure(type,json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getMessageError(info.getRetDetail());
                    }
                });
    }
}
