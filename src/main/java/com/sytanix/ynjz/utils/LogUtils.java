package com.sytanix.ynjz.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log; the one-argument e uses the fixed tag "ynjz".
 */
public class LogUtils {

    private static final String TAG = "ynjz";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
