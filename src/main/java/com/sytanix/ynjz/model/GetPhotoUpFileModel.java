/*
 * Attaches an uploaded photo URL to a public-service record by posting both values with the
 * session sign header. The callback gets success only when the reply's "Type" is 1, failure with
 * that type and the server message for any other value, and error with the raw detail when the
 * HTTP call fails.
 */
package com.sytanix.ynjz.model;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.GetPhotoUpFileContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPhotoUpFileModel implements GetPhotoUpFileContract.Model{
    @Override
    public void getPhotoUpFile(String pubServiceId, String photoUrl, final GetPhotoUpFileCallback callback) {
        // The trailing "?" is part of the URL string; the two values go in through addParams
        // rather than being appended here.
        String url = "https://api.example/api/mobile/AddPubServicePhoto?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH",""+ User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("PubServiceId",pubServiceId);
        params.put("ImgUrl",photoUrl);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                int type = jsonObject.optInt("Type");
                if (type == 1){
                    callback.getPhotoUpSuccess();
                }else {
                    callback.getPhotoUpFailure(type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only the detail text is passed on, with no type code, so callers see transport
                // problems through the separate error method.
                callback.getPhotoUpError(info.getRetDetail());
            }
        });
    }
}
