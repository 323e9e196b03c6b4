/*
 * Reads the face API key pair from manifest meta-data once, at class load.
 */
package com.sytanix.ynjz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 百度人脸识别的 API Key 和 Secret Key，取自 AndroidManifest.xml 中的 meta-data
 */
public class Config {

    /**
     * Resolved during class initialisation, so MyApplication.getContext() must already be set when
     * Config is first touched.
     */
    public static String apiKey = getMetaData("BAIDU_FACE_API_KEY");
    public static String secretKey = getMetaData("BAIDU_FACE_SECRET_KEY");

    /**
     * 读取 meta-data，没有配置时返回名称本身
     */
    static String getMetaData(String name) {
        Context context = MyApplication.getContext();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.getString(name) != null) {
                return appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing key, missing meta-data or failed lookup all return the name itself, e.g.
        // "BAIDU_FACE_API_KEY".
        return name;
    }
}
