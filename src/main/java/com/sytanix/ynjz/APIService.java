/*
 * Fetches an OAuth access token for the face API with a client-credentials request and keeps it in
 * a process-wide singleton. initAccessTokenWithAkSk posts the URL-encoded key pair from a new
 * thread. AccessTokenParser turns the JSON reply into an AccessToken or a FaceError. The token
 * string is stored for getAccessToken only on success, so getAccessToken returns null until a
 * listener has received onResult.
 */
package com.sytanix.ynjz;

import android.content.Context;

import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.face.facematch.HttpUtil;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.face.parser.Parser;
import com.sytanix.ynjz.utils.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Gets and keeps the access token of the face API. The listener is called on a worker thread.
 */
public class APIService {

    private static final String ACCESS_TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token";

    private static APIService instance;
    /**
     * Written by the worker thread and read from others, hence volatile; it stays null until the
     * first successful fetch.
     */
    private volatile String accessToken;

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Each call starts its own thread, so two calls run side by side and the later success
     * overwrites the stored token.
     */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, final String ak, final String sk) {
        new Thread() {
            @Override
            public void run() {
                AccessToken token;
                try {
                    String params = "grant_type=client_credentials"
                            + "&client_id=" + URLEncoder.encode(ak, "UTF-8")
                            + "&client_secret=" + URLEncoder.encode(sk, "UTF-8");
                    String result = HttpUtil.postGeneralUrl(ACCESS_TOKEN_URL, "application/x-www-form-urlencoded", params);
                    token = new AccessTokenParser().parse(result);
                } catch (FaceError e) {
                    listener.onError(e);
                    return;
                } catch (Exception e) {
                    listener.onError(new FaceError("获取令牌失败", e));
                    return;
                }
                // Stored before onResult, so the listener can already read getAccessToken.
                accessToken = token.getAccessToken();
                listener.onResult(token);
            }
        }.start();
    }

    static class AccessTokenParser implements Parser<AccessToken> {

        @Override
        public AccessToken parse(String string) throws FaceError {
            try {
                JSONObject obj = new JSONObject(string);
                // A reply with an error field becomes a FaceError reading "error:
                // error_description". A reply without access_token fails getString and is wrapped
                // as unparseable.
                if (obj.has("error")) {
                    throw new FaceError(obj.optString("error") + ": " + obj.optString("error_description"));
                }
                AccessToken token = new AccessToken();
                token.setAccessToken(obj.getString("access_token"));
                return token;
            } catch (JSONException e) {
                throw new FaceError("令牌应答无法解析", e);
            }
        }
    }
}
