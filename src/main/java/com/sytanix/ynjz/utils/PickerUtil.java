package com.sytanix.ynjz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lvfq.pickerview.TimePickerView;
import com.sytanix.ynjz.bean.TrainClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 选择器：时间选择器与列表选择
 */
public class PickerUtil {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    /**
     * Shows a time picker of the given type starting at now (read as yyyy-MM-dd HH:mm:ss, else the
     * current time) and hands the chosen time, formatted with pattern, to the callback.
     */
    public static void alertAllTimerPicker(Activity activity, TimePickerView.Type type, final String pattern,
                                           String now, final TimerPickerCallBack callBack) {
        Date start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(now);
        } catch (ParseException e) {
            start = new Date();
        }
        TimePickerView picker = new TimePickerView(activity, type);
        picker.setTime(start);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                callBack.onTimeSelect(new SimpleDateFormat(pattern, Locale.CHINA).format(date));
            }
        });
        picker.show();
    }

    /**
     * Shows the type names as a list; a tap hands the list view and the position to the callback.
     */
    public static void alertBottomWheelOption(Activity activity, ArrayList<TrainClass> list,
                                              final OnWheelViewClick click) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getTypeName();
        }
        new AlertDialog.Builder(activity)
                .setTitle("请选择")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.onClick(((AlertDialog) dialog).getListView(), which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
