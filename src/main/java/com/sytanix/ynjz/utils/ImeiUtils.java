package com.sytanix.ynjz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Returns the IMEI when the telephony service gives one. Otherwise it returns a random
 * 32-character hex id, created once and kept in the "device" preferences, so the fallback stays
 * the same across calls until app data is cleared.
 */
public class ImeiUtils {

    /**
     * 设备的 IMEI；取不到时（无权限或没有电话模块）用首次生成并保存的设备标识
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            imei = sp.getString("deviceId", null);
            if (imei == null) {
                // A UUID without its dashes is 32 hex characters.
                imei = UUID.randomUUID().toString().replace("-", "");
                // commit() writes synchronously, so the next call reads back the same id.
                sp.edit().putString("deviceId", imei).commit();
            }
        }
        return imei;
    }
}
