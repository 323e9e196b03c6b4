/*
 * Checks under Robolectric how the app reacts to the push SDK. Starting MainActivity must store
 * the SDK's client id in MyApplication.ClientId, and transmit messages delivered through
 * PushManager must start the matching screen. Each test logs in through TestHost. The push helper
 * then drains earlier started activities, delivers a JSON payload and returns the activity that
 * delivery started, or null. The notice and course cases go on to build the started screen and
 * check what it shows. Unknown types, a missing Type, an empty payload and command messages must
 * start nothing, and a logged-out user is sent to login.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.sytanix.ynjz.activity.InfoDetailActivity;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J19: the push client id, and transmit messages (M8) handed to PushIntentService. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Set anew for each test by TestHost.start, which also grants the permissions and clears the
     * cached User; every shadowOf(app) query reads this application's queue of started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
    }

    /** What the push SDK does with a transmit message: hands it to the registered intent service. */
    private Intent push(String json) {
        // Empties the started-activity queue, so the intent returned below can only come from this
        // delivery and not from, say, MainActivity's setup.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget what was started before
        }
        // The result is read straight after deliver with no looper idling, so the tests rely on
        // the activity being started during this call.
        PushManager.getInstance().deliver(app, new GTTransmitMessage("appid", "cid", app.getPackageName(), "task", "msg",
                json.getBytes(StandardCharsets.UTF_8)));
        return shadowOf(app).getNextStartedActivity();
    }

    /** The player's question before it plays on mobile data (the host's network). */
    private static AlertDialog noWifiAlert() {
        // Searches every dialog recorded as shown rather than only the latest, since another
        // dialog can be on top. It matches by message text and returns null until the player's
        // prompt is up, which is what idleUntil polls for.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("数据流量")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void clientIdIsKeptAndANoticeMessageOpensTheNotice() throws Exception {
        TestHost.login("zhangsan", "123456");
        // Clearing the id first means the wait below can only end once the MainActivity setup, or
        // work it posts, writes the id again; the assertion then ties it to the SDK's own value.
        MyApplication.ClientId = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.idleUntil(() -> MyApplication.ClientId != null);
        assertEquals(PushManager.getInstance().getClientid(app), MyApplication.ClientId);

        // A Notice must start InfoDetailActivity; building that activity from the returned intent
        // shows that the title and id travel in the intent and end up in the title view and the
        // loaded URL, where id 2 appears as id=2.
        Intent notice = push("{\"Type\":\"Notice\",\"Id\":\"2\",\"Title\":\"公益服务活动报名通知\"}");
        assertEquals(InfoDetailActivity.class.getName(), notice.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(InfoDetailActivity.class, notice).setup().get();
        assertEquals("公益服务活动报名通知", ((TextView) page.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("https://portal.example/api/mobile/GetNoticeInfoContent?id=2",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void courseMessageOpensThePlayerLoggedOutOpensLoginOtherTypesAndCommandsOpenNothing() throws Exception {
        TestHost.login("zhangsan", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent course = push("{\"Type\":\"Course\",\"Id\":\"101\",\"Title\":\"宪法基础知识\"}");
        assertEquals(PlayVideoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("CourseId"));
        // Gives every media source a 60000 ms duration and no preparation delay, so the player can
        // prepare without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<PlayVideoActivity> playing = Robolectric.buildActivity(PlayVideoActivity.class, course).setup();
        Activity player = playing.get();
        TestHost.idleUntil(() -> noWifiAlert() != null);
        // The positive button accepts playback on mobile data, after which the course name taken
        // from the push title appears.
        noWifiAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> "宪法基础知识".equals(((TextView) player.findViewById(R.id.courseName)).getText().toString()));
        // Ends the player's lifecycle before the negative cases below.
        playing.pause().stop().destroy();

        // Each case goes through push, which drains first, so null means this message itself
        // started nothing: an unknown Type, no Type at all, then an empty payload.
        assertNull(push("{\"Type\":\"Other\",\"Id\":\"1\"}"));
        assertNull(push("{\"Id\":\"1\"}"));
        assertNull(push(""));
        // Command messages are delivered directly, without push's draining, and the single check
        // after both covers them together.
        PushManager.getInstance().deliver(app, new SetTagCmdMessage("appid", "cid", app.getPackageName(), "sn", "0"));
        PushManager.getInstance().deliver(app, new FeedbackCmdMessage("appid", "cid", app.getPackageName(), "task", "60001", "ok", 1L));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the login flag off, even a valid Notice is routed to LoginActivity instead of
        // InfoDetailActivity.
        User.getInstance().setLogin(false);
        assertEquals(LoginActivity.class.getName(), push("{\"Type\":\"Notice\",\"Id\":\"1\",\"Title\":\"t\"}").getComponent().getClassName());
    }
}
