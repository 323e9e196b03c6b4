package com.sytanix.ynjz.db;

import android.content.ContentValues;

import com.sytanix.ynjz.downmanager.DownFileInfo;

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
        BaseDBHelper.getInstance().getWritableDatabase().replace("down_file", null, values);
    }
}
