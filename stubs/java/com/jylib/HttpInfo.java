// Stand-in for the com.jylib HTTP library (not served anywhere): one request and, once it has run,
// its answer. Written from the app's callers; OkHttpUtil runs it with OkHttp 3.
package com.jylib;

import com.jylib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpInfo {

    public static final int POST = 1;
    public static final int GET = 2;

    String url;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> heads = new LinkedHashMap<>();
    String paramJson;
    int requestType = GET;
    final List<UploadFile> uploadFiles = new ArrayList<>();

    private int netCode;
    private String retDetail;
    private final Map<String, String> responseHeads = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public static Builder Builder() {
        return new Builder();
    }

    /** The body when the server answered 2xx, else a message for the user. */
    public String getRetDetail() {
        return retDetail;
    }

    public int getNetCode() {
        return netCode;
    }

    /** The response headers (names case-insensitive). */
    public Map<String, String> getHeads() {
        return responseHeads;
    }

    void setResult(int netCode, String retDetail, Map<String, List<String>> headers) {
        this.netCode = netCode;
        this.retDetail = retDetail;
        responseHeads.clear();
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                responseHeads.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
        }
    }

    boolean isSuccessful() {
        return netCode >= 200 && netCode < 300;
    }

    @Override
    public String toString() {
        return "HttpInfo{url=" + url + ", params=" + params + ", netCode=" + netCode + ", retDetail=" + retDetail + "}";
    }

    static class UploadFile {
        final String field;
        final String fileName;
        final String path;
        final ProgressCallback callback;

        UploadFile(String field, String fileName, String path, ProgressCallback callback) {
            this.field = field;
            this.fileName = fileName;
            this.path = path;
            this.callback = callback;
        }
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        /** Form fields (multipart parts when a file is uploaded). */
        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                info.params.putAll(params);
            }
            return this;
        }

        public Builder addHeads(Map<String, String> heads) {
            if (heads != null) {
                info.heads.putAll(heads);
            }
            return this;
        }

        public Builder addHead(String key, String value) {
            info.heads.put(key, value);
            return this;
        }

        /** A JSON body instead of form fields. */
        public Builder addParamJson(String json) {
            info.paramJson = json;
            return this;
        }

        public Builder setRequestType(int requestType) {
            info.requestType = requestType;
            return this;
        }

        public Builder addUploadFile(String field, String path, ProgressCallback callback) {
            return addUploadFile(field, new java.io.File(path).getName(), path, callback);
        }

        public Builder addUploadFile(String field, String fileName, String path, ProgressCallback callback) {
            info.uploadFiles.add(new UploadFile(field, fileName, path, callback));
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }
}
