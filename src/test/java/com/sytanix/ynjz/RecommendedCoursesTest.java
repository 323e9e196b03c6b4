/*
 * Runs IntelligenceMoreActivity on its own under Robolectric and checks its course list: the first
 * load, the switch to the second segment, paging at that list's end, opening a course and
 * switching back. The screen's delayed first load is reached by moving the main looper's clock
 * with later. firstName reads the title of row 0, or gives an empty string while that row has no
 * view holder. Expected counts are written as 8 + 1: eight courses plus one further row.
 */
package com.sytanix.ynjz;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.activity.IntelligenceMoreActivity;
import com.sytanix.ynjz.activity.PlayVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: IntelligenceMoreActivity (started by no screen of the app) run from its own start. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedCoursesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    /** The screen loads 500 ms after it starts: the host's clock moves on. */
    private static void later(long millis) {
        // Moves the main looper's clock forward and runs the tasks that fall due, so posts delayed
        // on that clock get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String firstName(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // A null holder, as before layout or after scrolling away, yields an empty string, so the
        // waits keep polling instead of failing.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.courseNameTv)).getText().toString();
    }

    @Test
    public void segmentsSwitchBetweenRecommendedAndAllCoursesPageAndOpenOne() throws Exception {
        TestHost.login("lisi", "123456");
        IntelligenceMoreActivity screen = Robolectric.buildActivity(IntelligenceMoreActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.courseRv);
        // 600 ms passes the 500 ms start delay; the wait then needs more than one row and a named
        // first row.
        later(600);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > 1 && !firstName(list).isEmpty());
        final String recommended = firstName(list);
        final int recommendedRows = list.getAdapter().getItemCount();

        ViewGroup segments = screen.findViewById(R.id.segmentControlView);
        segments.getChildAt(1).performClick(); // C3, newest id first
        TestHost.idleUntil(() -> "家庭关系与沟通".equals(firstName(list)));
        // The same 8 + 1 must still hold after the list is scrolled to its end below.
        assertEquals(8 + 1, list.getAdapter().getItemCount());

        list.smoothScrollToPosition(8); // the end: page 2 comes empty and keeps page 1
        // Forty 50 ms steps move the clock 2 s, so the smooth scroll can finish at the end of the
        // list; idleFor then gives the next page's answer time to arrive.
        for (int i = 0; i < 40; i++) {
            later(50);
        }
        TestHost.idleFor(1000);
        // Scrolling back gives row 0 a view holder again, so firstName can read it.
        list.scrollToPosition(0);
        TestHost.idleUntil(() -> "家庭关系与沟通".equals(firstName(list)));
        assertEquals(8 + 1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The first row of this segment is the course with id 108, which the player intent must
        // carry as CourseId.
        assertEquals("108", play.getStringExtra("CourseId"));

        segments.getChildAt(0).performClick(); // back to page 1 of the recommended courses
        // Both the first title and the row count must equal what was captured at the start, so the
        // recommended list is shown again from its first page rather than appended to the other
        // list.
        TestHost.idleUntil(() -> recommended.equals(firstName(list)) && list.getAdapter().getItemCount() == recommendedRows);
    }
}
