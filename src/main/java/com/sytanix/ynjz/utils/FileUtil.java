/*
 * Turns a picked image Uri into a readable file path. A file Uri gives its path directly. Any
 * other Uri is looked up in the media store's DATA column, and when there is no row, no column or
 * no readable file, the content is copied into the cache directory and that copy's path is
 * returned.
 */
package com.sytanix.ynjz.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 相册返回的 Uri 转为文件路径；媒体库没有路径时把内容复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // An index of -1 means the provider has no DATA column.
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        // A path from the media store can exist yet still be unreadable by this app, so
        // readability is checked, not just presence.
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name carries the current time in milliseconds, so picks made in different
        // milliseconds don't overwrite each other. The ".jpg" suffix is fixed whatever the content
        // is.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when the copy failed, so the file may be missing or partial.
        return file.getAbsolutePath();
    }
}
