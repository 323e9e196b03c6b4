/*
 * Robolectric tests that log in through TestHost, start MainActivity and drive its home pager, its
 * elective channels, the search screen and the assessment icon. They check which activity each tap
 * starts and with which extras. Each activity built through open is kept in started so that
 * tearDown can take it through pause, stop and destroy after the test. The helpers chain together:
 * home logs in and opens the main screen, list digs a course grid out of the pager's fragments,
 * names reads the grid's course names, and tap clicks a row and returns the intent it started.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.activity.ChangePasswordActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.activity.MyAccountActivity;
import com.sytanix.ynjz.activity.PlayH5Activity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.activity.SearchActivity;
import com.sytanix.ynjz.activity.WebActivity;
import com.sytanix.ynjz.adapter.CourseListAdapter;
import com.sytanix.ynjz.bean.CourseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the home tab of MainActivity, its course lists, search and the assessment page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Controllers in start order. Because home calls open first, element 0 is the main screen,
     * which the password test relies on.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        // Each recorded activity goes through pause, stop and destroy in the order it was started.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup() runs the whole start-up lifecycle through resume, so the returned activity is
        // already on screen when the caller gets it.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Logs in, starts MainActivity and waits for the home tab's required courses. */
    private MainActivity home(String account, String password) throws Exception {
        TestHost.login(account, password);
        final MainActivity main = open(MainActivity.class, new Intent());
        // Course data arrives after the screen is created, so this needs both the pager and a
        // non-empty required-course grid on page 0. Callers may then read list(main, 0, 0) without
        // waiting again.
        TestHost.idleUntil(() -> main.findViewById(R.id.viewPager) != null && list(main, 0, 0).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The course grid of page `page` of the home pager (for the elective page, of channel `channel`). */
    private static RecyclerView list(Activity main, int page, int channel) {
        // Reads getView() from the fragment that getItem returns, so this relies on getItem
        // handing back the attached fragment that is shown, not a new one without a view.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(page);
        // Page 1 holds a nested pager of elective channels, so a second lookup picks the channel's
        // fragment; on any other page, channel is ignored.
        if (page == 1) {
            f = ((FragmentPagerAdapter) ((ViewPager) f.getView().findViewById(R.id.electiveViewPager)).getAdapter()).getItem(channel);
        }
        // The required page and every elective channel use the same id for their grid.
        return f.getView().findViewById(R.id.require_course_list);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than bound rows, so rows that are not yet scrolled into
        // view are included.
        for (CourseInfo c : ((CourseListAdapter) list.getAdapter()).getData()) {
            out.add(c.getCourseName());
        }
        return out;
    }

    private static Intent tap(Activity activity, final RecyclerView list, final int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the list
        // scrolls first and waits for the holder before clicking it.
        list.scrollToPosition(position);
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The shadow records started intents, and this takes the next one. It is null when the
        // click started nothing, for example when a dialog opens instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheUserAndRequiredCoursesAndOpensTheAssessment() throws Exception {
        final MainActivity main = home("lisi", "123456");
        final TextView welcome = main.findViewById(R.id.tv_welcome_user);
        // The welcome text is filled in only after the user info loads, so it is awaited rather
        // than read at once.
        TestHost.idleUntil(() -> welcome.getText().toString().startsWith("李四，欢迎您"));
        // The pattern needs one or more digits between the fixed text; a count of 3, for example,
        // matches.
        assertTrue(((TextView) main.findViewById(R.id.tv_obtained_class)).getText().toString().matches("本月已学课程：\\d+门"));
        RecyclerView required = list(main, 0, 0);
        assertEquals(Arrays.asList("宪法基础知识", "心理调适与情绪管理", "安全生产常识"), names(required));
        // The returned intent is discarded. The tap only makes row 0 laid out so that its image
        // height can be measured.
        tap(main, required, 0);
        assertTrue("course image shows", required.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_courseIv).getHeight() > 0);

        main.findViewById(R.id.iv_psychological_assess).performClick();
        // The assessment opens WebActivity, with the user's id and name carried as query
        // parameters in its URL extra.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").startsWith("http://www.psyyt.com/PsyApi/userLogin.html?user_id=2&user_name=李四&"));
    }

    @Test
    public void courseTypePicksThePlayer() throws Exception {
        MainActivity main = home("lisi", "123456");
        RecyclerView required = list(main, 0, 0);
        // The course type decides the screen: rows 0 and 1 go to the video player with CourseId
        // 101 and 102, and row 2 goes to PlayH5Activity with a URL built around course id 103.
        Intent mp4 = tap(main, required, 0);
        assertEquals(PlayVideoActivity.class.getName(), mp4.getComponent().getClassName());
        assertEquals("101", mp4.getStringExtra("CourseId"));
        assertEquals("102", tap(main, required, 1).getStringExtra("CourseId"));
        Intent h5 = tap(main, required, 2);
        assertEquals(PlayH5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://learning.example/Content/H5/103/index.html", h5.getStringExtra("url"));
    }

    @Test
    public void aUserWhoMustPayIsOfferedTheTopUp() throws Exception {
        MainActivity main = home("zhangsan", "123456");
        // null means the tap started no activity. The balance dialog is shown instead, and its
        // confirm button leads to MyAccountActivity.
        assertNull(tap(main, list(main, 0, 0), 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账户余额不足，是否去充值？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_confim).performClick();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordThatMustChangeLeadsToChangePassword() throws Exception {
        MainActivity main = home("wangwu", "111111");
        // The prompt to change the initial password comes up on its own after login, so the test
        // waits until a dialog is showing.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        started.get(0).pause().resume(); // checked again while the dialog shows
        TestHost.idleFor(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的密码为初始密码，请先修改密码", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // none of this screen's dialogs stays
            // A dialog's context wraps its activity, so getBaseContext is compared with main to
            // tell this screen's dialogs apart. If the second check also opened a dialog, it must
            // close too once confirm is tapped.
            assertFalse(shown.isShowing() && ((ContextWrapper) shown.getContext()).getBaseContext() == main);
        }
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A short screen, so that a channel's grid scrolls to its end and asks for the next page. */
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void electiveChannelsListTheirCoursesAndPage() throws Exception {
        final MainActivity main = home("lisi", "123456");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        final ViewPager channels = main.findViewById(R.id.electiveViewPager);
        // Selecting tab 1 of the main TabLayout moves to the elective page. The wait needs all six
        // channel pages and rows in channel 0.
        TestHost.idleUntil(() -> channels.getAdapter().getCount() == 6 && list(main, 1, 0).getAdapter().getItemCount() > 0);
        // The channel tabs use the same tabLayout id as the main tabs, so they are looked up under
        // the elective pager's parent to get the nested one.
        TabLayout tabs = (TabLayout) ((View) channels.getParent()).findViewById(R.id.tabLayout);
        assertEquals("法律法规", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_elective_text)).getText().toString());
        assertEquals("安全常识", ((TextView) tabs.getTabAt(5).getCustomView().findViewById(R.id.tv_elective_text)).getText().toString());
        final RecyclerView law = list(main, 1, 0);
        // The grid's grandparent is the RefreshLoadLayout that owns both pull-to-refresh and
        // load-more.
        final RefreshLoadLayout refresh = (RefreshLoadLayout) law.getParent().getParent();
        List<String> first = names(law);
        assertEquals(Arrays.asList("民法典解读", "宪法基础知识"), first);
        // Before any load-more, the loading footer is gone from layout.
        assertEquals(View.GONE, refresh.getLoadingLayout().getVisibility());

        law.scrollBy(0, 2000); // the end of the list: page 2, empty, keeps page 1's rows
        // An empty page 2 causes no visible change to wait for, so a fixed idle is used instead.
        TestHost.idleFor(1000);
        assertEquals(first, names(law));
        final RefreshLoadLayout.SmartRefreshLayout pull = refresh.getSmartRefreshLayout();
        pull.autoRefresh(); // back to page 1, which replaces the rows
        // Once the refresh ends, the rows must equal page 1 alone. If page 1 were appended
        // instead, each name would appear twice.
        TestHost.idleUntil(() -> !pull.isRefreshing());
        assertEquals(first, names(law));
    }

    @Test
    public void searchListsCoursesForAKeywordAndOpensOne() throws Exception {
        MainActivity main = home("lisi", "123456");
        main.findViewById(R.id.iv_search).performClick();
        // The intent recorded from the search icon is passed on, so SearchActivity is built
        // exactly as the main screen started it.
        SearchActivity search = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("安全");
        search.findViewById(R.id.btn_search).performClick();
        final RecyclerView results = search.findViewById(R.id.search_result_list);
        // Results load after the click, so the count is awaited.
        TestHost.idleUntil(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("安全生产常识"), names(results));
        Intent h5 = tap(search, results, 0);
        assertEquals(PlayH5Activity.class.getName(), h5.getComponent().getClassName());
        // For the same course 103, the expected host differs from the one on the home tab.
        assertEquals("http://portal.example/Content/H5/103/index.html", h5.getStringExtra("url"));
    }

    @Test
    public void searchSendsAUserWhoMustPayToTopUp() throws Exception {
        TestHost.login("zhangsan", "123456");
        // No main screen here: SearchActivity is built straight after login with an empty intent.
        SearchActivity search = open(SearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("宪法");
        search.findViewById(R.id.btn_search).performClick();
        final RecyclerView results = search.findViewById(R.id.search_result_list);
        TestHost.idleUntil(() -> results.getAdapter().getItemCount() > 0);
        // As on the home tab, an account that must pay gets the top-up dialog instead of a started
        // activity.
        assertNull(tap(search, results, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
