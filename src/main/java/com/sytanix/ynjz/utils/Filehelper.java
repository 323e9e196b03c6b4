package com.sytanix.ynjz.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * A lazily created singleton offering file helpers: whether a path exists, the extension after the
 * last dot, and a static sender of messages that carry only a what code.
 */
public class Filehelper {

    private static Filehelper instance;

    public static Filehelper getInstance() {
        if (instance == null) {
            instance = new Filehelper();
        }
        return instance;
    }

    public boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 文件扩展名（不带点），没有扩展名时返回原文件名
     */
    public String getExtensionName(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            // For "a.tar.gz" this gives "gz". "name." and "name" come back unchanged, since no
            // character follows a dot, and null returns null.
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * 给 handler 发送只带 what 的消息
     */
    public static void sendMsg(int what, Handler handler) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }
}
