package com.sytanix.ynjz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and compares date-time strings with SimpleDateFormat. Each call makes a new formatter in
 * the default locale, so calls share no parser state. Parse failures are absorbed: compare_date
 * reports them as equal times, and formatTime returns its input unchanged.
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTime() {
        return getNowTime(PATTERN);
    }

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 比较两个 yyyy-MM-dd HH:mm:ss 时间：date1 晚于 date2 返回 1，早于返回 -1，相同或无法解析返回 0
     */
    public static int compare_date(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        try {
            // If either string fails to parse, the method falls through to 0, the same result as
            // equal times.
            long t1 = format.parse(date1).getTime();
            long t2 = format.parse(date2).getTime();
            if (t1 > t2) {
                return 1;
            } else if (t1 < t2) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 时间是否在同一年同一月
     */
    public static boolean isSameMonth(String date1, String date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Both sides are cut to year and month before comparing. A string that fails to parse
        // comes back unchanged from formatTime and is compared as it is.
        return formatTime(date1, PATTERN, "yyyy-MM").equals(formatTime(date2, PATTERN, "yyyy-MM"));
    }

    /**
     * 把 fromPattern 格式的时间转为 toPattern 格式，无法解析时原样返回
     */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern).parse(time);
            return new SimpleDateFormat(toPattern).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }
}
