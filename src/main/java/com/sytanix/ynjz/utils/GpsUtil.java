package com.sytanix.ynjz.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.sytanix.ynjz.MyApplication;

/**
 * Checks whether location is on and prompts the user to turn it on. isGPSOpen accepts either the
 * GPS or the network provider. showGPsDialog shows a dialog whose positive button opens the system
 * location settings and whose negative button only closes it.
 */
public class GpsUtil {

    /**
     * 定位服务（GPS 或网络定位）是否打开
     */
    public static boolean isGPSOpen() {
        LocationManager locationManager = (LocationManager) MyApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either provider is enabled, so a device with only network location on
        // still passes.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 提示打开定位，确定后进入系统定位设置
     */
    public static void showGPsDialog(final Context context) {
        // Because the dialog is not cancelable, back and outside taps don't close it, and the user
        // must pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("定位服务未开启，请打开GPS定位")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
