/*
 * Loads class sign-in records from GetClassUserSignList, sending the training id, today flag,
 * order and paging as form parameters with the user's sign in the ASPXAUTH header. The other list
 * models map a whole array with JsonUitl, but this one walks the Data array by hand. It builds a
 * SignData for each element from its fixed fields and attaches the AmSignIn, AmSignOut, PmSignIn
 * and PmSignOut slots only when they are present and carry a sign type. The finished list goes to
 * getSignInLisSuccess, while other Type values and transport failures go to the failure and error
 * callbacks.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.SignData;
import com.sytanix.ynjz.bean.SignInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.SignInListContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInListModel implements SignInListContract.Model {
    @Override
    public void getSignInList(String trainingId, boolean todayFlag, String order, String page, String rows, final SignInListCallback callback) {
        String url = "https://app.example/api/mobile/GetClassUserSignList?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        // Concatenation makes a null trainingId travel as "null", and turns the boolean into the
        // text "true" or "false".
        params.put("TrainingId",trainingId+"");
        params.put("TodayFlag",todayFlag+"");
        params.put("Order",order);
        params.put("Page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url)
                .addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type==1){
                    List<SignData> signDataList = new ArrayList<>();

                    // getJSONArray, getInt, getBoolean and getString throw JSONException when a
                    // key is missing or has the wrong type. So Data must be an array, and every
                    // element must carry TrainingId, OpenFlag and SignInDate.
                    JSONArray jsonArray = json.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SignData signData = new SignData();
                        signData.setTrainingId(object.getInt("TrainingId"));
                        signData.setOpenFlag(object.getBoolean("OpenFlag"));
                        signData.setSignInDate(object.getString("SignInDate"));

                        // Only keep sign records that carry a sign type
                        if(!object.isNull("AmSignIn")){
                            SignInfo signInfoAmIn = JsonUitl.stringToObject(object.getJSONObject("AmSignIn").toString(),SignInfo.class);
                            // An AmSignIn object whose parsed sign type is null or "" is parsed
                            // but discarded, so setAmSignIn is never called for it.
                            if (!TextUtils.isEmpty(signInfoAmIn.getSignType())){
                                signData.setAmSignIn(signInfoAmIn);
                            }
                        }
                        if(!object.isNull("AmSignOut")){
                            SignInfo signInfoAmOut = JsonUitl.stringToObject(object.getJSONObject("AmSignOut").toString(),SignInfo.class);
                            if (!TextUtils.isEmpty(signInfoAmOut.getSignType())){
                                signData.setAmSignOut(signInfoAmOut);
                            }
                        }
                        if(!object.isNull("PmSignIn")){
                            SignInfo signInfoPmIn = JsonUitl.stringToObject(object.getJSONObject("PmSignIn").toString(),SignInfo.class);
                            if (!TextUtils.isEmpty(signInfoPmIn.getSignType())){
                                signData.setPmSignIn(signInfoPmIn);
                            }
                        }
                        if(!object.isNull("PmSignOut")){
                            SignInfo signInfoPmOut = JsonUitl.stringToObject(object.getJSONObject("PmSignOut").toString(),SignInfo.class);
                            if (!TextUtils.isEmpty(signInfoPmOut.getSignType())){
                                signData.setPmSignOut(signInfoPmOut);
                            }
                        }

                        // Every element yields one SignData, even when all four slots were
                        // skipped, so the result list has exactly as many entries as the Data
                        // array.
                        signDataList.add(signData);
                    }
                    callback.getSignInLisSuccess(signDataList);
                }else {
                    callback.getSignInListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getSignInListError(info.getRetDetail());
            }
        });
    }
}
