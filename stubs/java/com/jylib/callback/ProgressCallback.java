// Stand-in for com.jylib's upload callback: progress and the answer on the main thread, the answer
// once more on the worker thread first.
package com.jylib.callback;

import com.jylib.HttpInfo;

public abstract class ProgressCallback {

    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
    }

    public void onResponseMain(String filePath, HttpInfo info) {
    }

    public void onResponseSync(String filePath, HttpInfo info) {
    }
}
