/*
 * Holds the download root path, resolved once when the class first loads.
 */
package com.sytanix.ynjz;

public class AppConstants {

    /**
     * 下载的课程和拍照图片的存放目录，以 / 结尾
     */
    public static final String downrootPath = MyApplication.getContext().getExternalFilesDir(null) + "/download/";
}
