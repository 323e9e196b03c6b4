/*
 * Keeps one row per course and node in node_save, holding the list position, data text, status and
 * save time. isExite tells whether a row exists, and so whether insertVedioProgress or
 * updateVedioProgress applies for that key. findPosition returns the position saved most recently
 * for a course, findCourselist collects rows by status, and deleteofflineInfo removes one row.
 */
package com.sytanix.ynjz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Study data of JYAicc nodes kept while it could not be sent: node position in the list and the
 * Data JSON array of SyncUserStudyData.
 */
public class NodeSaveDao {

    private SQLiteDatabase db() {
        return BaseDBHelper.getInstance().getWritableDatabase();
    }

    public boolean isExite(String courseId, String nodeId) {
        // Selects a constant only to test whether a row exists; one matching row is enough.
        Cursor cursor = db().rawQuery("SELECT 1 FROM node_save WHERE courseId = ? AND nodeId = ?", new String[]{courseId, nodeId});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public void insertVedioProgress(String username, String courseId, String nodeId, int position, String data, String status) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("nodeId", nodeId);
        values.put("username", username);
        values.put("position", position);
        values.put("data", data);
        values.put("status", status);
        // Both write paths stamp saveTime with the current time, and findPosition orders rows by
        // it.
        values.put("saveTime", System.currentTimeMillis());
        // insert does not overwrite an existing key, so call isExite first and use
        // updateVedioProgress when the row is there.
        db().insert("node_save", null, values);
    }

    public void updateVedioProgress(String courseId, String nodeId, int position, String data, String status) {
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("data", data);
        values.put("status", status);
        values.put("saveTime", System.currentTimeMillis());
        db().update("node_save", values, "courseId = ? AND nodeId = ?", new String[]{courseId, nodeId});
    }

    /**
     * Position of the node saved last for the course, or -1.
     */
    public int findPosition(String courseId) {
        // The newest saveTime wins: with rows saved at times 100 and 200 holding positions 3 and
        // 5, this returns 5.
        Cursor cursor = db().rawQuery("SELECT position FROM node_save WHERE courseId = ? ORDER BY saveTime DESC LIMIT 1", new String[]{courseId});
        int position = -1;
        if (cursor.moveToFirst()) {
            position = cursor.getInt(0);
        }
        cursor.close();
        return position;
    }

    /**
     * Rows with the given status, each as course id, node id and data.
     */
    public ArrayList<List<String>> findCourselist(String status) {
        // Stays empty when no row has the status.
        ArrayList<List<String>> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT courseId, nodeId, data FROM node_save WHERE status = ?", new String[]{status});
        while (cursor.moveToNext()) {
            // Each inner list has exactly three entries in this order, and callers read them back
            // by index.
            List<String> row = new ArrayList<>();
            row.add(cursor.getString(0));
            row.add(cursor.getString(1));
            row.add(cursor.getString(2));
            list.add(row);
        }
        cursor.close();
        return list;
    }

    public void deleteofflineInfo(String courseId, String nodeId) {
        db().delete("node_save", "courseId = ? AND nodeId = ?", new String[]{courseId, nodeId});
    }
}
