/*
 * Application singleton that holds process-wide state in static fields: open activities, the two
 * download maps, the push payload and the push client id. onCreate stores the instance and the
 * context before anything reads them, then initialises xUtils and starts the version check.
 * sendMessage routes messages to a main-looper handler, so ClientId is only ever written on the
 * main thread.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sytanix.ynjz.downmanager.DownFileInfo;

import org.xutils.common.Callback;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import version.CheckVersion;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static Context context;

    /**
     * 已打开的界面，退出登录时一起关闭
     */
    public static List<Activity> activityList = new ArrayList<>();
    /**
     * 推送透传内容
     */
    public static StringBuilder payloadData = new StringBuilder();
    /**
     * 正在下载的文件，键为课程名加下载名
     */
    public static Map<String, DownFileInfo> downMap = new HashMap<>();
    /**
     * 下载请求，退出时全部取消
     */
    public static Map<String, Callback.Cancelable> downloadInfoMap = new HashMap<>();
    /**
     * 个推的 cid，登录时上传
     */
    public static String ClientId;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread; any
     * what value other than 1 is ignored.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1: 推送服务收到的 cid
            if (msg.what == 1) {
                ClientId = (String) msg.obj;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        x.Ext.init(this);
        // 检查新版本，结果写入 "share" 中的 VersionUpdate 等
        new CheckVersion(this).startCheck();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * 关闭所有已打开的界面
     */
    public void removeAllActivity() {
        // Iterates a copy so the loop stays valid if activityList changes while activities finish;
        // the list is emptied afterwards either way.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
