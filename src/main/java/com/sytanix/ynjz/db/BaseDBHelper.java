/*
 * Holds the single SQLiteOpenHelper that every DAO here reaches through getInstance, and creates
 * five tables the first time a database file is opened. The helper is built lazily from the
 * username at the moment of the first call and kept until clearInstance. A user switch therefore
 * needs clearInstance in between, or the old user's file stays open.
 */
package com.sytanix.ynjz.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.bean.User;

/**
 * One database file per user. clearInstance() closes it, so the next getInstance() opens the file
 * of the user now logged in.
 */
public class BaseDBHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    /**
     * Shared by all DAOs. Both accessors synchronize on the class, so creating and clearing the
     * helper never interleave.
     */
    private static BaseDBHelper instance;

    private BaseDBHelper(String name) {
        super(MyApplication.getContext(), name, null, VERSION);
    }

    public static synchronized BaseDBHelper getInstance() {
        if (instance == null) {
            String username = User.getInstance().getUsername();
            // An empty username, for example before login, falls back to ynjz.db; a user named a1
            // gets ynjz_a1.db.
            instance = new BaseDBHelper(TextUtils.isEmpty(username) ? "ynjz.db" : "ynjz_" + username + ".db");
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table has a primary key on course, or on course with node or name. The DAOs'
        // replace calls overwrite on that key, and their insert calls do not add a second row for
        // it.
        db.execSQL("CREATE TABLE nstdc_progress (courseId TEXT PRIMARY KEY, username TEXT, ms INTEGER, timeNode TEXT, status TEXT)");
        db.execSQL("CREATE TABLE node_progress (courseId TEXT, nodeId TEXT, username TEXT, ms INTEGER, PRIMARY KEY (courseId, nodeId))");
        db.execSQL("CREATE TABLE node_save (courseId TEXT, nodeId TEXT, username TEXT, position INTEGER, data TEXT, status TEXT, saveTime INTEGER, PRIMARY KEY (courseId, nodeId))");
        db.execSQL("CREATE TABLE down_course (courseId TEXT PRIMARY KEY, info TEXT)");
        db.execSQL("CREATE TABLE down_file (courseName TEXT, downName TEXT, nodeName TEXT, downloadUrl TEXT, sdPath TEXT, size TEXT, currentLength TEXT, progress INTEGER, state INTEGER, PRIMARY KEY (courseName, downName))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
