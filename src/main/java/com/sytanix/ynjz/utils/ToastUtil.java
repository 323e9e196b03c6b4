/*
 * Shows a long toast from any thread by moving to the main thread with RxJava. One shared Toast is
 * reused, so a new message replaces the visible text instead of queueing another toast. Null or
 * empty text shows nothing.
 */
package com.sytanix.ynjz.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.sytanix.ynjz.MyApplication;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(String text) {

        if (!TextUtils.isEmpty(text)) {
            if (!"".equals(text)) {
                Observable.just(text).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {

                        if (toast == null) {
                            // The toast is created once with the application context, so the
                            // shared instance does not hold an Activity.
                            toast = Toast.makeText(MyApplication.getContext(), s, Toast.LENGTH_LONG);
                        } else {
                            toast.setText(s);
                        }

                        toast.show();

                    }
                });
            }
        }
    }

}
