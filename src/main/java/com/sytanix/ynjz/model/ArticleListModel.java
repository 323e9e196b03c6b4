/*
 * Loads one page of articles, optionally narrowed by category id, category code and keyword,
 * through an authenticated post to the article list endpoint. The reply's Type decides between
 * handing back parsed ArticleInfo items, passing the server's failure type and message, or
 * reporting the transport error detail.
 */
package com.sytanix.ynjz.model;

import android.text.TextUtils;

import com.jylib.HttpInfo;
import com.jylib.OkHttpUtil;
import com.jylib.callback.Callback;
import com.jylib.util.JsonUitl;
import com.sytanix.ynjz.bean.ArticleInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ArticleListContract;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ArticleListModel implements ArticleListContract.Model{
    @Override
    public void getArticleList(String categoryId, String categoryCode, String keyword, String page, String rows, ArticleListCallback callback) {
        String url = "https://api.example/api/mobile/GetArticleInfoList?";
        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH", "" +User.getInstance().getSign());
        Map<String,String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and zero-length strings, so each filter is left
        // out of the request entirely instead of being sent blank.
        if(!TextUtils.isEmpty(categoryId))
        params.put("CategoryId",categoryId);
        if(!TextUtils.isEmpty(categoryCode))
        params.put("CategoryCode",categoryCode);
        if(!TextUtils.isEmpty(keyword))
        params.put("Keyword",keyword);
        // The paging values are always added, even when empty, and the page key is sent in
        // lowercase as "page" while the size goes under "Rows".
        params.put("page",page);
        params.put("Rows",rows);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(header).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if(type == 1){
                    // Items are read from the List array inside the Data object and mapped to
                    // ArticleInfo by the JSON helper.
                    List<ArticleInfo> list = JsonUitl.stringToList(json.optJSONObject("Data").optJSONArray("List").toString(), ArticleInfo.class);
                    callback.getArticleListSuccess(list);
                }else{
                    callback.getArticleListFailure(type,json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.getArticleListError(info.getRetDetail());
            }
        });
    }
}
