/*
 * Fetches a page of messages from the MessageList endpoint and hands the result to a
 * MessageListCallback. getMessageList builds a JSON body from its filters, adds the user's sign as
 * the ASPXAUTH header and posts the request. The inner Callback turns the reply into one of three
 * calls: success with a parsed list when Type is 1, failure with Type and Message otherwise, or
 * error with the raw detail when the request itself fails.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.MessageListBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.MessageListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListModel implements MessageListContract.Model{
    @Override
    public void getMessageList(String mainId, String classCode, boolean isMy,
                               String finishStatus, String page, String rows, String sort,
                               String order, final MessageListCallback callback) {
        String url = "https://service.example/api/mobile/MessageList?";
        Map<String,String> header = new HashMap<String, String>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        JSONObject json = new JSONObject();
        try {
            // Optional filters are added only when non-empty, because TextUtils.isEmpty is true
            // for both null and "", so either value leaves the key out of the body instead of
            // sending it blank.
            if(!TextUtils.isEmpty(mainId))
            json.put("MainId",mainId);
            if(!TextUtils.isEmpty(classCode))
            json.put("ClassCode",classCode);
            if(!TextUtils.isEmpty(finishStatus))
            json.put("FinishStatus",finishStatus);
            if(!TextUtils.isEmpty(sort))
            json.put("Sort",sort);
            if(!TextUtils.isEmpty(order))
            json.put("Order",order);
            // Ismy, Page and Rows are written unconditionally. isMy goes out as a JSON boolean,
            // and with org.json a null page or rows removes the key rather than storing null.
            json.put("Ismy",isMy);
            json.put("Page",page);
            json.put("Rows",rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(header)
                        .addParamJson(json.toString())
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject json = new JSONObject(info.getRetDetail());
                        // optInt yields 0 when Type is absent or not numeric, so such a reply
                        // takes the failure branch with type 0.
                        int type = json.optInt("Type");
                        if(type == 1){
                            List<MessageListBean> list =
                                    JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(),MessageListBean.class);
                            callback.getMessageListSuccess(list);
                        }else {
                            callback.getMessageListFailure(type,json.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.getMessageListError(info.getRetDetail());
                    }
                });
    }
}
