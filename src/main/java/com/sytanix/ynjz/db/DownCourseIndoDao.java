/*
 * Stores one CourseInfo per course id by serializing it to JSON with Gson into down_course, and
 * reads it back the same way.
 */
package com.sytanix.ynjz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sytanix.ynjz.bean.CourseInfo;

/**
 * Course details of downloaded courses, kept as JSON so they play without the network.
 */
public class DownCourseIndoDao {

    private SQLiteDatabase db() {
        return BaseDBHelper.getInstance().getWritableDatabase();
    }

    public void updateDownCoureseInfo(String courseId, CourseInfo info) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("info", new Gson().toJson(info));
        // replace inserts or overwrites the row for this courseId because courseId is the primary
        // key, so saving twice leaves one row.
        db().replace("down_course", null, values);
    }

    public CourseInfo findCourseInfo(String courseId) {
        Cursor cursor = db().rawQuery("SELECT info FROM down_course WHERE courseId = ?", new String[]{courseId});
        // Stays null when no row matches.
        CourseInfo info = null;
        if (cursor.moveToFirst()) {
            info = new Gson().fromJson(cursor.getString(0), CourseInfo.class);
        }
        cursor.close();
        return info;
    }
}
