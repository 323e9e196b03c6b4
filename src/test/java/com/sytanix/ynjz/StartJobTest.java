/*
 * Runs MainActivity from a cold start under Robolectric, mostly with a user kept from an earlier
 * session. keptFromLastSession logs in through TestHost, then resets the host and the database
 * helper so that only the saved user remains. It returns that login's sign, and comparing it with
 * the later sign shows whether the start logged in again. The tests cover a repeated login that
 * uploads offline progress and shows the public services, a login answered while the activity is
 * stopped followed by recreation, and a failed login. They also cover starts with no new login,
 * the logged-out tabs with Back, and the pending update download.
 */
package com.sytanix.ynjz;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.db.BaseDBHelper;
import com.sytanix.ynjz.db.NstdcProgressDao;
import com.sytanix.ynjz.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the start, the auto-login (A1), the main tabs, Back, the pending update, offline upload. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
        // Drops the database helper's instance, so each test opens the database anew after
        // TestHost.start.
        BaseDBHelper.clearInstance();
    }

    /** Logs in, then forgets the user in memory: the next start finds only what was saved. */
    private static String keptFromLastSession(String account, String password) throws Exception {
        // The order matters: the login saves the user first, then TestHost.start empties the
        // in-memory User and clearInstance drops the open database, so the next MainActivity finds
        // only stored data.
        String sign = TestHost.login(account, password).getSign();
        TestHost.start();
        BaseDBHelper.clearInstance();
        return sign;
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static boolean homeShown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment;
    }

    @Test
    public void keptUserLogsInAgainUploadsOfflineProgressAndSeesThePublicServices() throws Exception {
        String oldSign = keptFromLastSession("zhangsan", "123456");
        final NstdcProgressDao progress = new NstdcProgressDao();
        // One offline record; the wait below holds until no entry is left for the "offline" key,
        // which is how the upload is seen.
        progress.addNstdcProgress("张三", "104", 90000, "000130", "offline");

        final MainActivity main = start(null);
        TestHost.idleUntil(() -> homeShown(main));
        // A sign different from the kept one shows that this start performed a fresh login.
        assertNotEquals(oldSign, User.getInstance().getSign());
        TestHost.idleUntil(() -> progress.findCourseNum("offline").isEmpty());

        main.findViewById(R.id.btn_public_welfare).performClick();
        TestHost.idleUntil(() -> main.findViewById(R.id.public_welfare_list) != null
                && ((RecyclerView) main.findViewById(R.id.public_welfare_list)).getAdapter().getItemCount() == 3);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.public_welfare_list);
        // The list is measured and laid out by hand in a 1080x3000 area, so getChildAt(0) has a
        // row view to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertEquals("义务植树", ((TextView) list.getChildAt(0).findViewById(R.id.tv_welfare_title)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_public_welfare).isSelected());
    }

    /** The auto-login answered while the app is in the background, then a rotation: one home tab, one shown tab. */
    @Test
    public void autoLoginAnsweredInTheBackgroundAndARecreationKeepOneSetOfTabs() throws Exception {
        String oldSign = keptFromLastSession("zhangsan", "123456");
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // The activity is paused, its state saved and it is stopped before the looper runs, so the
        // login answer is handled while the activity is in the background.
        started.pause().saveInstanceState(new Bundle()).stop();
        TestHost.idleUntil(() -> !oldSign.equals(User.getInstance().getSign()));
        started.start().resume();
        TestHost.idleUntil(() -> homeShown(started.get()));

        // Recreation restores the fragments from the saved state; after the Me tab is picked,
        // exactly one of the app's fragments may remain visible, and it must be MeFragment.
        started.recreate();
        MainActivity main = started.get();
        TestHost.idleUntil(() -> homeShown(main));
        main.findViewById(R.id.btn_me).performClick();
        TestHost.idleFor(100);
        List<String> shown = new ArrayList<>();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only the app's own fragments are counted, leaving out any library fragments the
            // manager holds.
            if (!tab.isHidden() && tab.getClass().getName().startsWith("com.sytanix")) {
                shown.add(tab.getClass().getSimpleName());
            }
        }
        assertEquals("[MeFragment]", shown.toString());
    }

    @Test
    public void failedAutoLoginOpensTheLoginScreen() throws Exception {
        keptFromLastSession("zhangsan", "123456");
        // A changed stored password makes the kept credentials wrong, so the automatic login fails
        // and MainActivity finishes with LoginActivity started next.
        User.getInstance().setPassword("654321");
        User.getInstance().save();
        final MainActivity main = start(null);
        TestHost.idleUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), FaceFlowsTest.next(main));
    }

    /** Auto-login needs the no-face flag and a start that is not the one after a password login. */
    @Test
    public void noAutoLoginWithoutTheNoFaceFlagOrRightAfterAPasswordLogin() throws Exception {
        String sign = keptFromLastSession("lisi", "123456");
        MainActivity main = start(null);
        // idleFor is used because success means nothing changes: after 1.5 s the home tab is shown
        // and the sign is still the one from the kept session.
        TestHost.idleFor(1500);
        assertTrue(homeShown(main));
        assertEquals(sign, User.getInstance().getSign());

        sign = keptFromLastSession("zhangsan", "123456");
        // This account logs in again on a plain start, as the first test shows, so an unchanged
        // sign here is due to the isPWLogin extra.
        main = start(new Intent(app, MainActivity.class).putExtra("isPWLogin", true));
        TestHost.idleFor(1500);
        assertTrue(homeShown(main));
        assertEquals(sign, User.getInstance().getSign());
    }

    @Test
    public void loggedOutTabAsksForLoginAndBackAsksToExit() throws Exception {
        MainActivity main = start(null);
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.main_bottom)).getChildCount());
        main.findViewById(R.id.btn_notice).performClick();
        // A logged-out tap on the notice tab asks for login with NeedCallback set and leaves the
        // tab unselected.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("NeedCallback", false));
        assertFalse(main.findViewById(R.id.btn_notice).isSelected());

        // Back arrives through onKeyDown, and confirming the exit dialog must finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定退出应用吗?", FaceFlowsTest.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pendingUpdateIsOfferedAndDownloadedForInstall() throws Exception {
        // These preferences mark an update from 1.0 to 1.1 as pending, and a plain start must
        // offer it in a prompt.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("VersionUpdate", true)
                .putString("ver", "1.1").putString("systemVerName", "1.0")
                .putString("apkURL", "https://updates.example/update/app/ynjz-1.0.apk").commit();
        start(null);
        // The logged-out home tab's requests may bring the logged-out dialog on top: find the prompt.
        Dialog prompt = null;
        // Keeps the last dialog whose content text matches; prompt stays null if none does, and
        // the click below then fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = shown.findViewById(R.id.dialog_content);
            if (text != null && "有新版本1.1(当前系统版本是1.0)".equals(text.getText().toString())) {
                prompt = shown;
            }
        }
        prompt.findViewById(R.id.btn_confim).performClick();
        // Confirming clears the VersionUpdate flag at once; the default of true makes a missing
        // key fail this check too.
        assertFalse(app.getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("VersionUpdate", true));
        final Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the started intent; the wait ends once the
        // download has led to an activity start, which must carry the package-archive type.
        TestHost.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }
}
