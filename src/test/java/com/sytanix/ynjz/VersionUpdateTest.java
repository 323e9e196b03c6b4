package com.sytanix.ynjz;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.sytanix.ynjz.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import version.CheckVersion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
        prefs = app.getSharedPreferences("share", 0);
    }

    /** As a device holding the given build: the update check reads the stand-in's file and keeps the answer. */
    private void checkAsVersion(String versionName) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        prefs.edit().remove("ver").commit();
        new CheckVersion(app).startCheck();
        TestHost.idleUntil(() -> prefs.contains("ver"));
    }

    @Test
    public void explore() throws Exception {
        System.out.println("DIRS " + app.getExternalFilesDir(null) + " | " + java.util.Arrays.toString(app.getExternalFilesDirs(null)) + " | " + android.os.Environment.getExternalStorageDirectory() + " | " + app.getExternalFilesDir("Download") + " | " + app.getFilesDir() + " | " + app.getCacheDir());
        try { System.out.println("URI " + android.support.v4.content.FileProvider.getUriForFile(app, "com.sytanix.ynjz.fileProvider", new java.io.File(app.getExternalFilesDir("Download"), "x.apk"))); } catch (Exception e) { System.out.println("URIERR " + e);
            java.lang.reflect.Method gm = android.support.v4.content.FileProvider.class.getDeclaredMethod("getPathStrategy", android.content.Context.class, String.class); gm.setAccessible(true);
            Object st = gm.invoke(null, app, "com.sytanix.ynjz.fileProvider"); java.lang.reflect.Field rf = st.getClass().getDeclaredField("mRoots"); rf.setAccessible(true); System.out.println("ROOTS " + rf.get(st)); }
        checkAsVersion("0.9");
        System.out.println("PREFS " + prefs.getAll());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            TextView t = x.findViewById(R.id.dialog_title);
            if (t != null && "版本更新提示".equals(t.getText().toString())) d = x;
        }
        System.out.println("DLG " + ((TextView) d.findViewById(R.id.dialog_content)).getText());
        d.findViewById(R.id.btn_confim).performClick();
        TestHost.idleFor(3000);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("NEXT " + next + " " + next.getType() + " " + next.getData());
        }
        System.out.println("NOTES " + shadowOf((android.app.NotificationManager) app.getSystemService("notification")).getAllNotifications());
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
