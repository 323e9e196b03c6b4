package com.sytanix.ynjz.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Passes a picked Uri to FileUtil.getPath, so it shares that method's media-store lookup and
 * cache-copy fallback.
 */
public class PhotoUtil {

    /**
     * 相册或相机返回的 Uri 所在的完整路径
     */
    public static String getAbsoluteUrl(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }
}
