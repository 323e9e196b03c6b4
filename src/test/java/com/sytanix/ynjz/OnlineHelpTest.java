/*
 * Walks the online-help flow from the tab in MainActivity to ApplyHelpActivity and back. The form
 * refuses an empty theme, then an empty description, and accepts and finishes once both are
 * filled. MainActivity is paused and stopped while the form is in front and restarted and resumed
 * afterwards, so the tab is seen again after a real return to the front.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sytanix.ynjz.activity.ApplyHelpActivity;
import com.sytanix.ynjz.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the online-help tab lists the user's requests by status; a new request joins "审核中". */
@RunWith(RobolectricTestRunner.class)
public class OnlineHelpTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void askForHelpRefusesBlanksThenTheRequestIsListedUnderReview() throws Exception {
        TestHost.login("lisi", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_online_help).performClick();
        TestHost.idleUntil(() -> MeTabTest.shows(main.get(), "心理咨询预约"));
        // A request that must not appear in this tab, so the check covers what the list leaves out
        // and not only that it has rows.
        assertFalse(MeTabTest.shows(main.get(), "就业帮扶咨询"));

        main.get().findViewById(R.id.tv_apply_help).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ApplyHelpActivity.class.getName(), started.getComponent().getClassName());
        // Pausing and stopping here lets restart and resume later run the lifecycle of coming back
        // from the form.
        main.pause().stop();
        Activity apply = Robolectric.buildActivity(ApplyHelpActivity.class, started).setup().get();
        apply.findViewById(R.id.btn_apply).performClick();
        // Each press checks one rule in turn, theme before description, so a filled theme alone
        // still fails on the description.
        MeTabTest.toast("主题不能为空");
        ((EditText) apply.findViewById(R.id.et_theme)).setText("申请法律援助");
        apply.findViewById(R.id.btn_apply).performClick();
        MeTabTest.toast("描述不能为空");
        ((EditText) apply.findViewById(R.id.et_describe)).setText("需要咨询劳动合同纠纷。");
        apply.findViewById(R.id.btn_apply).performClick();
        MeTabTest.toast("申请成功，等待审核");
        assertTrue(apply.isFinishing());

        // The new theme is looked for only after resume, so the tab has to bring in the new
        // request on its way back to the front.
        main.restart().resume();
        TestHost.idleUntil(() -> MeTabTest.shows(main.get(), "申请法律援助"));
    }
}
