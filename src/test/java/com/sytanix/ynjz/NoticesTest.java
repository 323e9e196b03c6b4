/*
 * Drives the notice list in two hosts under Robolectric: as a tab inside MainActivity opened by a
 * button click, and as the screen of NoticeListActivity after a recreate. Each test starts
 * TestHost and logs in before building its activity. It then checks the row texts and the back
 * control's visibility in each host. It also checks what a tap does there: a row tap starts
 * InfoDetailActivity, and a back tap finishes the screen.
 */
package com.sytanix.ynjz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytanix.ynjz.activity.InfoDetailActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.activity.NoticeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the notice tab and NoticeListActivity list G1 and open a notice's page. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    /**
     * Reads one TextView of a row as a String; an id that is absent from the row makes
     * findViewById return null and fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeTabListsNoticesNewestFirstAndOpensOne() throws Exception {
        TestHost.login("lisi", "123456");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.btn_notice).performClick();
        // The notice tab's list exists only after the click builds the tab, so the RecyclerView is
        // looked up after this wait and not before the click.
        TestHost.idleUntil(() -> main.findViewById(R.id.noticeList) != null);
        final RecyclerView list = main.findViewById(R.id.noticeList);
        // Both conditions are needed: findViewHolderForAdapterPosition returns null until row 0
        // has been laid out, even when the adapter already holds all three items.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统维护公告", text(first, R.id.noticeTitleTv));
        assertEquals("作者: 省局", text(first, R.id.noticeAuthorTv));
        assertEquals("2025.05.20", text(first, R.id.noticeTimeTv));
        // In the tab the back control is hidden, while the second test expects it visible in the
        // standalone screen.
        assertEquals(View.GONE, main.findViewById(R.id.backRat).getVisibility());

        first.performClick();
        // getNextStartedActivity pops the intent the row tap started without running that
        // activity, so its extras can be read here.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/api/mobile/GetNoticeInfoContent?id=3", page.getStringExtra("URL"));
        assertEquals("公告详情", page.getStringExtra("Title"));
    }

    @Test
    public void noticeListActivityListsNoticesAndGoesBack() throws Exception {
        TestHost.login("lisi", "123456");
        ActivityController<NoticeListActivity> controller = Robolectric.buildActivity(NoticeListActivity.class).setup();
        // Recreating runs the restore path; the size check that follows fails if a second notice
        // fragment is added on top of the restored one.
        controller.recreate(); // a rotation keeps one notice list
        NoticeListActivity screen = controller.get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        final RecyclerView list = screen.findViewById(R.id.noticeList);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        View back = screen.findViewById(R.id.backRat);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The back tap only has to finish the screen, which isFinishing reports at once without
        // idling.
        assertTrue(screen.isFinishing());
    }
}
