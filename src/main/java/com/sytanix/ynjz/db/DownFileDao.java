/*
 * Maps DownFileInfo objects to rows of down_file and back. save writes all nine fields,
 * findDownFiles rebuilds every row of one course, and delete removes one file by its key. All
 * three methods go through the shared per-user helper.
 */
package com.sytanix.ynjz.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.sytanix.ynjz.downmanager.DownFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded files of course nodes, one row per course name and download name.
 */
public class DownFileDao {

    public void save(DownFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("courseName", info.getCourseName());
        values.put("downName", info.getDownName());
        values.put("nodeName", info.getNodeName());
        values.put("downloadUrl", info.getDownloadUrl());
        values.put("sdPath", info.getSdPath());
        values.put("size", info.getSize());
        values.put("currentLength", info.getCurrentLength());
        values.put("progress", info.getProgress());
        values.put("state", info.getState());
        // replace overwrites an existing row with the same courseName and downName, so saving
        // progress repeatedly updates one row instead of adding more.
        BaseDBHelper.getInstance().getWritableDatabase().replace("down_file", null, values);
    }

    public List<DownFileInfo> findDownFiles(String courseName) {
        Cursor cursor = BaseDBHelper.getInstance().getWritableDatabase().rawQuery(
                "SELECT courseName, downName, nodeName, downloadUrl, sdPath, size, currentLength, progress, state FROM down_file WHERE courseName = ?",
                new String[]{courseName});
        List<DownFileInfo> list = new ArrayList<>();
        // moveToNext starts before the first row, so the loop visits every match; no match gives
        // an empty list, never null.
        while (cursor.moveToNext()) {
            DownFileInfo info = new DownFileInfo();
            // Column indexes follow the order of the SELECT list, so changing that list means
            // changing these indexes too.
            info.setCourseName(cursor.getString(0));
            info.setDownName(cursor.getString(1));
            info.setNodeName(cursor.getString(2));
            info.setDownloadUrl(cursor.getString(3));
            info.setSdPath(cursor.getString(4));
            info.setSize(cursor.getString(5));
            info.setCurrentLength(cursor.getString(6));
            // progress and state are integer columns, while size and currentLength stay text.
            info.setProgress(cursor.getInt(7));
            info.setState(cursor.getInt(8));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public void delete(String courseName, String downName) {
        BaseDBHelper.getInstance().getWritableDatabase().delete("down_file", "courseName = ? AND downName = ?", new String[]{courseName, downName});
    }
}
