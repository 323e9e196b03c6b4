/*
 * Tests the start-up update check and the download that follows. CheckVersion compares the
 * installed versionName with the update file's version and writes "ver", "VersionUpdate" and
 * "apkURL" into the "share" preferences. A later screen (main or login) shows the prompt from
 * those values. Confirming the prompt downloads the APK with progress notification 100, then
 * offers it for install through an activity Intent.
 */
package com.sytanix.ynjz;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import version.CheckVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20: the update file (M1) against the installed version, the prompt, the APK download (M2) and the install offer. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
        prefs = app.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    /** As a device holding a build with this version: the start-up check reads the stand-in's update file. */
    private void checkAsVersion(String versionName) throws Exception {
        // Sets the installed package's versionName in the shadow package manager, which is the
        // version the check reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        // Removing "ver" first makes its reappearance a sure sign that this check has finished,
        // and not an earlier one.
        prefs.edit().remove("ver").commit();
        new CheckVersion(app).startCheck();
        TestHost.idleUntil(() -> prefs.contains("ver"));
    }

    /**
     * The last showing dialog in the list that matches wins. A null text matches any text in the
     * view, and null is returned when nothing matches.
     */
    private static Dialog shown(int viewId, String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(viewId);
            if (d.isShowing() && v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void newerVersionIsPromptedAtStartDownloadedWithProgressAndOfferedForInstall() throws Exception {
        checkAsVersion("0.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog prompt = shown(R.id.dialog_title, "版本更新提示");
        assertEquals("有新版本1.0(当前系统版本是0.9)", ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
        prompt.findViewById(R.id.btn_confim).performClick();
        // Confirming clears the update flag, so the prompt is not shown again.
        assertFalse(prefs.getBoolean("VersionUpdate", true));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean progressShown = false;
        Intent install = null;
        // Pumps the main looper one task at a time, for up to ten seconds of wall time. This lets
        // the progress notification be seen between tasks, even though it is gone once the
        // download ends. Sleeping while idle lets the background download post its next step.
        long end = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
            // Stays true once notification 100 has been seen.
            progressShown |= shadowOf(nm).getNotification(100) != null;
            install = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(progressShown);
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/ynjz-1.0.apk"));
        assertTrue(new File(app.getExternalFilesDir("Download"), "ynjz-1.0.apk").length() > 0);
        // When the download completes, the progress notification is removed. After 200 ms no
        // download dialog is left showing.
        assertEquals(null, shadowOf(nm).getNotification(100));
        TestHost.idleFor(200);
        assertEquals(null, shown(R.id.notify_download, null));
    }

    @Test
    public void updateIsOfferedOnlyWhenTheFilesVersionIsNewerThanTheInstalledOne() throws Exception {
        // The update file holds 1.0. Installed 1.0 (equal), 1.1 (newer) and "1" all leave the flag
        // false, so "1" counts as not older than 1.0. Only 0.9 sets it.
        checkAsVersion("1.0");
        assertFalse(prefs.getBoolean("VersionUpdate", true));
        checkAsVersion("1.1");
        assertFalse(prefs.getBoolean("VersionUpdate", true));
        checkAsVersion("1");
        assertFalse(prefs.getBoolean("VersionUpdate", true));
        checkAsVersion("0.9");
        assertTrue(prefs.getBoolean("VersionUpdate", false));
        assertEquals("https://updates.example/update/app/ynjz-1.0.apk", prefs.getString("apkURL", null));

        // The login screen shows the same prompt from the stored values.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog prompt = shown(R.id.dialog_title, "版本更新提示");
        assertEquals("有新版本1.0(当前系统版本是0.9)", ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
    }
}
