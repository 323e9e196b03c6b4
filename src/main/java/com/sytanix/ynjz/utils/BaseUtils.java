/*
 * Stores objects on disk with Java serialization and decodes Base64 text. saveObject and
 * restoreObject both resolve their path through file(), which maps a hard-coded app data prefix
 * onto the real data directory. Both swallow errors: a failed save gives no signal, and a failed
 * read returns null, just as a missing file does.
 */
package com.sytanix.ynjz.utils;

import android.content.Context;
import android.util.Base64;

import com.sytanix.ynjz.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

public class BaseUtils {

    /**
     * 把对象序列化写入文件
     */
    public static void saveObject(String path, Object obj) {
        File file = file(path);
        file.getParentFile().mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件读出对象，没有或读不出时返回 null
     */
    public static Object restoreObject(String path) {
        File file = file(path);
        // A missing file yields null without any exception being raised.
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 代码写的 /data/data/包名 即系统分给本应用的数据目录
     */
    private static File file(String path) {
        Context context = MyApplication.getContext();
        String appDir = "/data/data/" + context.getPackageName();
        // Example: for package p, the path "/data/data/p/cache/user" becomes dataDir +
        // "/cache/user". Paths outside that prefix are used unchanged.
        if (path.startsWith(appDir)) {
            return new File(context.getApplicationInfo().dataDir + path.substring(appDir.length()));
        }
        return new File(path);
    }

    /**
     * Base64 解码为 UTF-8 字符串；不是 Base64 时返回空串
     */
    public static String getFromBase64(String s) {
        try {
            // Invalid Base64 throws IllegalArgumentException, which is caught below.
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            // The caller gets an empty string both for undecodable input and for input that
            // decodes to nothing.
            return "";
        }
    }
}
