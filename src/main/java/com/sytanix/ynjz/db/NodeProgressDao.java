/*
 * Reads and writes per-node play positions in node_progress, keyed by course id and node id. A -1
 * from findNodeProgress means there is no row yet, which addNodeProgress creates.
 * updateNodeProgress changes only a row that already exists.
 */
package com.sytanix.ynjz.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Playback position of each node of a course.
 */
public class NodeProgressDao {

    private SQLiteDatabase db() {
        return BaseDBHelper.getInstance().getWritableDatabase();
    }

    /**
     * Returns the saved position in ms, or -1 when the node has no row.
     */
    public int findNodeProgress(String courseId, String nodeId) {
        Cursor cursor = db().rawQuery("SELECT ms FROM node_progress WHERE courseId = ? AND nodeId = ?", new String[]{courseId, nodeId});
        int ms = -1;
        if (cursor.moveToFirst()) {
            ms = cursor.getInt(0);
        }
        cursor.close();
        return ms;
    }

    public void addNodeProgress(String username, String courseId, String nodeId, int ms) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("nodeId", nodeId);
        values.put("username", username);
        values.put("ms", ms);
        // insert adds a new row. If the course id and node id are already present it does not
        // overwrite them, so existing rows must go through updateNodeProgress.
        db().insert("node_progress", null, values);
    }

    public void updateNodeProgress(String courseId, String nodeId, int ms) {
        ContentValues values = new ContentValues();
        values.put("ms", ms);
        // Changes nothing when no row matches.
        db().update("node_progress", values, "courseId = ? AND nodeId = ?", new String[]{courseId, nodeId});
    }
}
