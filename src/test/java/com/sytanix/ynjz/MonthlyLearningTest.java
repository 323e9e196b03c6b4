package com.sytanix.ynjz;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sytanix.ynjz.activity.MonthlyLearningActivity;
import com.sytanix.ynjz.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J16: the months of credits, a month's courses under that month, and a course opened from there. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyLearningTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void aSingleMonthIsListedAndItsRowOpensThatMonthsCourses() throws Exception {
        TestHost.login("lisi", "123456");
        Activity months = Robolectric.buildActivity(MonthlyLearningActivity.class).setup().get();
        MeTabTest.waitFor(months, "3月");
        MeTabTest.tapRow(months.findViewById(R.id.monthly_rcyView), "3月");
        Activity detail = MeTabTest.open(months).get();
        assertEquals("3月报表详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The screen asks for the first page half a second after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MeTabTest.waitFor(detail, "宪法基础知识");
        MeTabTest.tapRow(detail.findViewById(R.id.monthlydetailRv), "宪法基础知识");
        assertEquals("101", shadowOf(detail).getNextStartedActivity().getStringExtra("CourseId"));

        // A next page that fails (an expired session) leaves no load-more footer behind.
        User.getInstance().setSign("expired");
        ((RecyclerView) detail.findViewById(R.id.monthlydetailRv)).smoothScrollBy(0, 100); // a swipe at the end
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && MeTabTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已失效，请重新登录"));
        TestHost.idleFor(200);
        assertFalse(MeTabTest.shows(detail, "上拉加载更多..."));
    }
}
