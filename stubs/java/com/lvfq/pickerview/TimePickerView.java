// Stand-in for the PickerView library (lvfq): a time-picker dialog on the framework's pickers.
// Type ALL shows a DatePicker and a 24-hour TimePicker (seconds set to 0), YEAR a year picker and
// MONTH a month picker (NumberPicker); 确定 hands the chosen time to the listener.
package com.lvfq.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        ALL, YEAR, MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The Holo theme gives the spinner forms of the framework pickers.
        Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        LinearLayout layout = new LinearLayout(themed);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker;
        final TimePicker timePicker;
        final NumberPicker numberPicker;
        if (type == Type.ALL) {
            datePicker = new DatePicker(themed);
            datePicker.setCalendarViewShown(false);
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            timePicker = new TimePicker(themed);
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            numberPicker = null;
            layout.addView(datePicker);
            layout.addView(timePicker);
        } else {
            datePicker = null;
            timePicker = null;
            numberPicker = new NumberPicker(themed);
            if (type == Type.YEAR) {
                numberPicker.setMinValue(1900);
                numberPicker.setMaxValue(2100);
                numberPicker.setValue(calendar.get(Calendar.YEAR));
            } else {
                String[] months = new String[12];
                for (int i = 0; i < 12; i++) {
                    months[i] = (i + 1) + "月";
                }
                numberPicker.setMinValue(1);
                numberPicker.setMaxValue(12);
                numberPicker.setDisplayedValues(months);
                numberPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            }
            numberPicker.setWrapSelectorWheel(false);
            layout.addView(numberPicker);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (datePicker != null) {
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute(), 0);
                        } else if (type == Type.YEAR) {
                            calendar.set(Calendar.YEAR, numberPicker.getValue());
                        } else {
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.set(Calendar.MONTH, numberPicker.getValue() - 1);
                        }
                        if (listener != null) {
                            listener.onTimeSelect(calendar.getTime());
                        }
                    }
                })
                .show();
    }
}
