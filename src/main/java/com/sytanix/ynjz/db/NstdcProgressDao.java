package com.sytanix.ynjz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Playback position and time node of Mp4 / JYScorm courses, one row per course. Rows with status
 * "offline" still have to be sent.
 */
public class NstdcProgressDao {

    private SQLiteDatabase db() {
        return BaseDBHelper.getInstance().getWritableDatabase();
    }

    /**
     * Returns the saved position in ms, or -1 when the course has no row.
     */
    public int findProgress(String courseId) {
        Cursor cursor = db().rawQuery("SELECT ms FROM nstdc_progress WHERE courseId = ?", new String[]{courseId});
        int ms = -1;
        if (cursor.moveToFirst()) {
            ms = cursor.getInt(0);
        }
        cursor.close();
        return ms;
    }

    public void addNstdcProgress(String username, String courseId, int ms, String timeNode, String status) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("username", username);
        values.put("ms", ms);
        values.put("timeNode", timeNode);
        values.put("status", status);
        db().insert("nstdc_progress", null, values);
    }

    public void updateProgress(String courseId, int ms, String timeNode, String status) {
        ContentValues values = new ContentValues();
        values.put("ms", ms);
        values.put("timeNode", timeNode);
        values.put("status", status);
        db().update("nstdc_progress", values, "courseId = ?", new String[]{courseId});
    }

    public void updateProgress(String courseId, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        db().update("nstdc_progress", values, "courseId = ?", new String[]{courseId});
    }

    /**
     * Course id to time node of every row with the given status.
     */
    public HashMap<String, String> findCourseNum(String status) {
        HashMap<String, String> map = new HashMap<>();
        Cursor cursor = db().rawQuery("SELECT courseId, timeNode FROM nstdc_progress WHERE status = ?", new String[]{status});
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return map;
    }
}
