// Stand-in for com.jylib's HTTP client (not served anywhere), written from the app's callers and
// doing the real requests with OkHttp 3. Answers reach the callbacks on the main thread.
package com.jylib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.jylib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    /** Cache type: answer from a fresh cached copy first, then from the network. */
    public static final int CACHE_THEN_NETWORK = 4;

    private static final String TAG = "OkHttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, CachedAnswer> cache = new HashMap<>();

    private final Object requestTag;
    private final int cacheType;
    private final int cacheSurvivalTime;

    private OkHttpUtil(Builder builder, Object requestTag) {
        this.requestTag = requestTag;
        this.cacheType = builder.cacheType;
        this.cacheSurvivalTime = builder.cacheSurvivalTime;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static OkHttpUtil getDefault(Object requestTag) {
        return new Builder().build(requestTag);
    }

    public void doPostAsync(HttpInfo info, Callback callback) {
        info.requestType = HttpInfo.POST;
        doAsync(info, callback);
    }

    /** Sends the request the way its request type says (POST or GET). */
    public void doAsync(final HttpInfo info, final Callback callback) {
        final String key = info.url + info.params + info.paramJson;
        if (cacheType == CACHE_THEN_NETWORK) {
            CachedAnswer cached;
            synchronized (cache) {
                cached = cache.get(key);
            }
            if (cached != null && SystemClock.elapsedRealtime() - cached.time < cacheSurvivalTime * 1000L) {
                final HttpInfo copy = new HttpInfo();
                copy.setResult(cached.netCode, cached.body, null);
                deliver(copy, callback);
            }
        }
        client.newCall(request(info, body(info))).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, info.url, e);
                info.setResult(0, "网络连接失败，请检查网络", null);
                deliver(info, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                read(info, response);
                if (cacheType == CACHE_THEN_NETWORK && info.isSuccessful()) {
                    synchronized (cache) {
                        cache.put(key, new CachedAnswer(info.getNetCode(), info.getRetDetail()));
                    }
                }
                deliver(info, callback);
            }
        });
    }

    /** A multipart POST of the params and files; answers through each file's ProgressCallback. */
    public void doUploadFileAsync(final HttpInfo info) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : info.params.entrySet()) {
            if (param.getValue() != null) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        long length = 0;
        for (HttpInfo.UploadFile upload : info.uploadFiles) {
            File file = new File(upload.path);
            length += file.length();
            multipart.addFormDataPart(upload.field, upload.fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        final long contentLength = length;
        client.newCall(request(info, multipart.build())).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, info.url, e);
                info.setResult(0, "网络连接失败，请检查网络", null);
                answerUpload(info, contentLength);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                read(info, response);
                answerUpload(info, contentLength);
            }
        });
    }

    private void answerUpload(final HttpInfo info, final long contentLength) {
        for (final HttpInfo.UploadFile upload : info.uploadFiles) {
            if (upload.callback == null) {
                continue;
            }
            upload.callback.onResponseSync(upload.path, info);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    upload.callback.onProgressMain(100, contentLength, contentLength, true);
                    upload.callback.onResponseMain(upload.path, info);
                }
            });
        }
    }

    private static RequestBody body(HttpInfo info) {
        if (info.requestType != HttpInfo.POST) {
            return null;
        }
        if (info.paramJson != null) {
            return RequestBody.create(JSON, info.paramJson);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : info.params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return form.build();
    }

    private Request request(HttpInfo info, RequestBody body) {
        HttpUrl url = HttpUrl.get(info.url);
        if (body == null) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> param : info.params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            url = query.build();
        }
        Request.Builder request = new Request.Builder().url(url).tag(requestTag);
        for (Map.Entry<String, String> head : info.heads.entrySet()) {
            request.header(head.getKey(), String.valueOf(head.getValue()));
        }
        return body == null ? request.get().build() : request.post(body).build();
    }

    private static void read(HttpInfo info, Response response) throws IOException {
        try {
            String body = response.body() == null ? "" : response.body().string();
            info.setResult(response.code(), response.isSuccessful() ? body : "服务器异常(" + response.code() + ")",
                    response.headers().toMultimap());
        } finally {
            response.close();
        }
    }

    private static void deliver(final HttpInfo info, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (info.isSuccessful()) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    Log.e(TAG, "callback failed for " + info.url, e);
                }
            }
        });
    }

    private static class CachedAnswer {
        final long time = SystemClock.elapsedRealtime();
        final int netCode;
        final String body;

        CachedAnswer(int netCode, String body) {
            this.netCode = netCode;
            this.body = body;
        }
    }

    public static class Builder {
        private int cacheType;
        private int cacheSurvivalTime;

        /** Seconds a cached answer stays fresh. */
        public Builder setCacheSurvivalTime(int seconds) {
            this.cacheSurvivalTime = seconds;
            return this;
        }

        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public OkHttpUtil build(Object requestTag) {
            return new OkHttpUtil(this, requestTag);
        }
    }
}
