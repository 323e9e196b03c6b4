package com.sytanix.ynjz.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows an indeterminate progress dialog with an empty title that back and outside taps can't
 * close. The caller must dismiss the returned dialog.
 */
public class ProgressDlgUtil {

    /**
     * 显示不可取消的等待框
     */
    public static ProgressDialog showPD(Context context, String message) {
        ProgressDialog dialog = ProgressDialog.show(context, "", message, true, false);
        dialog.setCancelable(false);
        return dialog;
    }
}
