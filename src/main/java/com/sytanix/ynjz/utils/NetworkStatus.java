package com.sytanix.ynjz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports the active network as -1 when there is none or it is not connected, 2 for Wi-Fi and 1
 * for any other connected type.
 */
public class NetworkStatus {

    /**
     * 当前网络：-1 无网络，1 移动数据等，2 WiFi
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        return 1;
    }
}
