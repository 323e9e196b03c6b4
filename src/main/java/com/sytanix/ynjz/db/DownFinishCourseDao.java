package com.sytanix.ynjz.db;

/**
 * Finished downloads. The player creates it; nothing reads or writes it yet.
 */
public class DownFinishCourseDao {
}
