/*
 * Robolectric tests of the Me tab of MainActivity: they log in through TestHost, open the tab,
 * read and tap its menu, and follow each screen that is started. They do this by turning the next
 * started intent into a new activity. Activities are not torn down here. A test that changes
 * shared state, such as the stored password, puts it back itself. The static helpers find rows by
 * binding the lists' own adapters and find text by walking the view tree. They use
 * TestHost.idleUntil and idleFor so that answers that come later arrive before each assertion.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.sytanix.ynjz.activity.DataManageActivity;
import com.sytanix.ynjz.activity.LocationListActivity;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.contract.UpdatePwdContract;
import com.sytanix.ynjz.model.LoginModel;
import com.sytanix.ynjz.model.UpdatePwdModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the Me tab, its menu by user type, and the screens the menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void userMenuOpensRecordsThoughtReportsResultsAndContact() throws Exception {
        TestHost.login("zhangsan", "123456");
        MainActivity main = meTab("张三");
        // The user menu has seven entries and ends with log out; the admin menu in the next test
        // has eight.
        assertEquals(Arrays.asList("修改密码", "网络学习记录", "公益服务记录", "联系我们", "思想汇报", "心理测评", "退出登录"), menu(main));

        tap(main, "网络学习记录");
        // open(main) builds the activity that the menu row started, so each step chains from the
        // screen before it.
        Activity records = open(main).get();
        waitFor(records, "查看详情");
        records.findViewById(R.id.tv_detail).performClick();
        Activity courses = open(records).get();
        waitFor(courses, "宪法基础知识");
        // shows matches only a TextView's whole text, so the month heading must appear exactly.
        assertTrue(shows(courses, "一月课程"));

        tap(main, "思想汇报");
        ActivityController<? extends Activity> thoughts = open(main);
        waitFor(thoughts.get(), "二月思想汇报");
        thoughts.get().findViewById(R.id.tv_add_thought).performClick();
        Activity add = open(thoughts.get()).get();
        // Publishing checks in order: an empty title is reported first, then empty content, and
        // only then is the report submitted. Each step is awaited as the latest toast.
        add.findViewById(R.id.publish).performClick();
        toast("请输入汇报标题");
        ((EditText) add.findViewById(R.id.titleTV)).setText("三月思想汇报");
        add.findViewById(R.id.publish).performClick();
        toast("请输入汇报内容");
        ((EditText) add.findViewById(R.id.contentTV)).setText("按时参加公益服务。");
        add.findViewById(R.id.publish).performClick();
        toast("提交成功");
        assertTrue(add.isFinishing());
        // The list is expected to show the new report after this stop-restart cycle, without
        // building a new activity.
        thoughts.pause().stop().restart().resume();
        tapRow(thoughts.get().findViewById(R.id.thoughtList), "三月思想汇报");
        Activity detail = open(thoughts.get()).get();
        assertEquals("按时参加公益服务。", ((EditText) detail.findViewById(R.id.contentTV)).getText().toString());
        // A report opened from the list shows its content with the publish button gone.
        assertEquals(View.GONE, detail.findViewById(R.id.publish).getVisibility());

        tap(main, "心理测评");
        Activity results = open(main).get();
        waitFor(results, "入矫心理测评报告");
        results.findViewById(R.id.tv_form_result).performClick();
        Activity pdf = open(results).get();
        // The PDF pager appears only after loading, so its presence is awaited.
        TestHost.idleUntil(() -> pdf.findViewById(R.id.pdfViewPager) != null);

        tap(main, "联系我们");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminderBt).performClick();
        // Only the action is checked; the dial intent's number is not.
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void adminMenuOpensLocationsStudyReportAndDataManagement() throws Exception {
        TestHost.login("admin", "admin123");
        MainActivity main = meTab("管理员");
        assertEquals(Arrays.asList("修改密码", "网络学习记录", "公益服务记录", "联系我们", "定位管理", "学习报表", "后台管理", "退出登录"), menu(main));

        tap(main, "定位管理");
        Activity locations = open(main).get();
        // tapRow waits for the row itself, so the location list may still be loading when it is
        // called.
        tapRow(locations.findViewById(R.id.locationList), "王五");
        Activity history = open(locations).get();
        RecyclerView visits = history.findViewById(R.id.locationList);
        tapRow(visits, "登录地址：云南省昆明市盘龙区北京路");
        // The history holds only the chosen person's visits, so the other person's name must be
        // absent from every bound row.
        assertEquals(-1, row(visits, "李四"));
        assertTrue(shows(open(history).get(), "地址：云南省昆明市盘龙区北京路"));
        locations.findViewById(R.id.iv_search).performClick();
        Activity search = open(locations).get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText("李四");
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView found = search.findViewById(R.id.locationList);
        // Search results come later, so the test waits for the searched name before asserting the
        // other name is absent.
        TestHost.idleUntil(() -> row(found, "李四") >= 0);
        assertEquals(-1, row(found, "王五"));

        tap(main, "学习报表");
        Activity report = open(main).get();
        waitFor(report, "张三");
        // pick sets the picker values directly. The month then shows two digits, so 2 appears with
        // a leading zero.
        pick(report, R.id.studyYearTv, 2025);
        pick(report, R.id.studyMonTv, 2);
        assertTrue(shows(report, "2025年") && shows(report, "02月"));
        ((EditText) report.findViewById(R.id.studyNameEt)).setText("李四");
        report.findViewById(R.id.submitBtn).performClick();
        // The test waits for the earlier person's rows to leave before looking for the month row,
        // so stale rows are not taken as the answer.
        TestHost.idleUntil(() -> !shows(report, "张三"));
        waitFor(report, "2月");
        // Whole-text matching means the month 2 row and a month 1 row are told apart exactly.
        assertFalse(shows(report, "1月"));

        tap(main, "后台管理");
        assertEquals(DataManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedNextPageOfVisitsIsAskedForAgain() throws Exception {
        // A one-element array so that the anonymous callback can count successes.
        int[] logins = new int[1];
        for (int i = 0; i < 11; i++) { // eleven logins with a position: two pages of sunqi's visits
            // Each login passes coordinates and an address, so each one is expected to add a
            // visit. Eleven visits fill the ten-row first page asserted below and leave one row
            // for page 2.
            new LoginModel().login("sunqi", "123456", "test-device", "102.7", "25.0", "云南省昆明市", "test-device",
                    new LoginContract.Model.LoginCallback() {
                        public void onLoginSuccess(String token, String pwd, UserInfo userInfo) {
                            logins[0]++;
                        }

                        public void onLoginFailure(int code, String msg) {
                        }

                        public void onLoginError(String msg) {
                        }
                    });
        }
        TestHost.idleUntil(() -> logins[0] == 11);
        TestHost.login("admin", "admin123");
        // The visit list is opened straight for one user id rather than through the menu.
        Intent visitsOf = new Intent(RuntimeEnvironment.getApplication(), LocationListActivity.class).putExtra("USER_ID", "6");
        RecyclerView visits = Robolectric.buildActivity(LocationListActivity.class, visitsOf).setup().get().findViewById(R.id.locationList);
        // The first page must hold exactly ten rows before the scroll asks for page 2.
        TestHost.idleUntil(() -> visits.getAdapter().getItemCount() == 10);
        String sign = User.getInstance().getSign();
        User.getInstance().setSign("expired"); // page 2 fails once
        visits.scrollBy(0, 10000);
        // The rejected sign makes the page-2 request fail with the expired-login toast.
        toast("登录已失效，请重新登录");
        User.getInstance().setSign(sign);
        // After the sign is restored, scrolling away and back to the end raises load-more again.
        // The test expects the failed request not to have advanced the page, so the same page is
        // asked for.
        visits.scrollBy(0, -100);
        visits.scrollBy(0, 10000);
        TestHost.idleUntil(() -> visits.getAdapter().getItemCount() > 10); // page 2, not page 3
    }

    @Test
    public void dataManagementChartsShowTheSummaryOfTheChosenMonthAndGroup() throws Exception {
        TestHost.login("admin", "admin123");
        DataManageActivity data = Robolectric.buildActivity(DataManageActivity.class).setup().get();
        LineChart register = data.findViewById(R.id.chart_register);
        // The register chart gets data once the first summary loads; the month is picked only
        // after that.
        TestHost.idleUntil(() -> register.getData() != null);
        tapRow(data.findViewById(R.id.rcy_datamanage_datepick), "一月");
        // Every group under the province in January (seed: groups 3, 4 and 6).
        TestHost.idleUntil(() -> values(register.getData()).equals("0 6 7 10 14 20 43"));
        // values joins the first data set's y values as whole numbers, so seven numbers mean seven
        // points and index 6 is the last one.
        assertEquals("1-31", register.getXAxis().getValueFormatter().getFormattedValue(6, register.getXAxis()));
        assertEquals(100f, register.getAxisLeft().getAxisMaximum(), 0f);
        PieChart correct = data.findViewById(R.id.chart_correct);
        // The counts are part of each pie entry's label, so labels compares them as text.
        assertEquals("在矫人数:129 解矫人数:20", labels(correct.getData()));
        HorizontalBarChart learning = data.findViewById(R.id.chart_learning);
        assertEquals("10 14 86", values(learning.getData()));

        data.findViewById(R.id.iv_dataManage_mulu).performClick();
        RecyclerView tree = data.findViewById(R.id.datamanage_leftrcyView);
        TestHost.idleUntil(() -> tree.getAdapter() != null);
        // A row starting with the arrow is a node that expands; an indented row is a leaf. The
        // idle after the first tap lets the children appear before the city is tapped.
        tapRow(tree, "▸ 省局");
        TestHost.idleFor(300);
        tapRow(tree, "▸ 昆明市");
        TestHost.idleUntil(() -> values(register.getData()).equals("0 5 6 8 11 16 34"));
        tapRow(tree, "   五华区");
        // Picking the district narrows all three charts, so the register chart is awaited before
        // the other two are read.
        TestHost.idleUntil(() -> values(register.getData()).equals("0 3 4 5 7 10 21"));
        assertEquals("在矫人数:63 解矫人数:10", labels(correct.getData()));
        assertEquals("5 7 42", values(learning.getData()));
    }

    @Test
    public void changePasswordChecksLengthAndOldPasswordThenStoresTheNewOne() throws Exception {
        TestHost.login("lisi", "123456");
        MainActivity main = meTab("李四");
        tap(main, "修改密码");
        Activity change = open(main).get();
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("000000");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("12345");
        // A five-character new password fails the 6-to-16 length rule before anything else is
        // checked.
        change.findViewById(R.id.btn_submit).performClick();
        toast("密码长度必须为 6~16个字符");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("654321");
        change.findViewById(R.id.btn_submit).performClick();
        // With a valid length, the empty confirmation field is reported next.
        toast("请再次输入新密码");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("12345678901234567");
        change.findViewById(R.id.btn_submit).performClick();
        // Seventeen characters is over the upper limit. Because the confirmation is still empty,
        // this also shows that length is checked before the confirmation.
        toast("密码长度必须为 6~16个字符");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.et_new_pwd_again)).setText("654321");
        change.findViewById(R.id.btn_submit).performClick();
        // Only when both new fields are filled is the old password checked, and the wrong one is
        // refused.
        toast("原密码错误");
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("123456");
        change.findViewById(R.id.btn_submit).performClick();
        toast("修改成功");
        assertTrue(change.isFinishing());
        // On success, the User singleton holds the new password.
        assertEquals("654321", User.getInstance().getPassword());

        // Puts the seed password back for the other tests of this JVM.
        boolean[] back = new boolean[1];
        // Only updatePwdSuccess sets the flag, so the wait ends only when the old password is
        // back.
        new UpdatePwdModel().updatePwd("654321", "123456", new UpdatePwdContract.Model.UpdatePwdCallback() {
            @Override
            public void updatePwdSuccess(String pwd) {
                back[0] = true;
            }

            @Override
            public void updatePwdFailure(int code, String msg) {
            }

            @Override
            public void updatePwdError(String msg) {
            }
        });
        TestHost.idleUntil(() -> back[0]);
    }

    @Test
    public void profileIsSavedThenLogOutClearsTheUserAndOpensLogin() throws Exception {
        TestHost.login("lisi", "123456");
        MainActivity main = meTab("李四");
        main.findViewById(R.id.tv_edit_info).performClick();
        Activity profile = open(main).get();
        assertEquals("五华区", ((TextView) profile.findViewById(R.id.tv_group)).getText().toString());
        profile.findViewById(R.id.tv_degree).performClick();
        // pickItem finds the dialog by its title and taps the row at that index; row 2 of the
        // degree list must give the degree asserted below.
        pickItem("学历", 2);
        profile.findViewById(R.id.tv_group).performClick();
        // The group choice is a chain of list dialogs, each opened by the choice before it. Row 0
        // at every level ends at group id 3.
        pickItem("所在组", 0);
        pickItem("省局", 0);
        pickItem("昆明市", 0);
        ((EditText) profile.findViewById(R.id.et_email)).setText("lisi@example.com");
        profile.findViewById(R.id.btn_save_info).performClick();
        toast("修改成功");
        assertEquals("高中", User.getInstance().getDegreeName());
        assertEquals("3", User.getInstance().getGroupId());
        assertEquals("lisi@example.com", User.getInstance().getEmail());

        tap(main, "退出登录");
        // Confirming log out must clear the login state and sign, start LoginActivity and finish
        // the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(User.getInstance().isLogin());
        assertNull(User.getInstance().getSign());
        assertTrue(main.isFinishing());
    }

    /** The home and Me tabs ask for the header (A10) again and the screen closes before the answers. */
    @Test
    public void headerAnswersAfterTheScreenClosedAreDropped() throws Exception {
        TestHost.login("lisi", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_me).performClick();
        waitFor(main.get(), "李四");
        // The quick resume and pause, followed by destroy, leave header requests in flight. The
        // idle that follows lets their answers reach a destroyed screen, and the test passes if
        // nothing throws.
        main.pause().resume().pause().stop().destroy();
        TestHost.idleFor(1000);
    }

    // ---- helpers ----

    static MainActivity meTab(String name) throws Exception {
        // The main screen is built directly and left running. It is ready once the user's name
        // shows on the Me tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        waitFor(main, name);
        return main;
    }

    /** The Me menu's names, bound by its own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> menu(Activity main) {
        RecyclerView list = main.findViewById(R.id.menuView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is made and bound for each position, so every item is read, including
            // those off screen. View type 0 is used for every row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_menu_name)).getText().toString());
        }
        return names;
    }

    static void tap(Activity main, String item) throws Exception {
        tapRow(main.findViewById(R.id.menuView), item);
    }

    /** The position of the row showing the text, each row bound by the list's own adapter; -1 if none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Unlike menu, each position's own view type is used, so lists with mixed row layouts
            // bind correctly. The first matching position wins.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text(holder.itemView, text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the row showing the text, scrolls it into view and taps it. */
    static void tapRow(RecyclerView list, String text) throws Exception {
        TestHost.idleUntil(() -> row(list, text) >= 0);
        // The position is found again after the wait. The list then scrolls, because
        // findViewHolderForAdapterPosition gives null until the row is laid out.
        int at = row(list, text);
        list.scrollToPosition(at);
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        TestHost.idleFor(50);
    }

    static ActivityController<? extends Activity> open(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's record, so each started
        // activity can be opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // The class is resolved by name from the intent's component, so any activity type can be
        // built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Picks a value in the PickerView dialog a text opens, then confirms. */
    static void pick(Activity activity, int id, int value) throws Exception {
        activity.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class)).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idleFor(50);
    }

    /** Waits for the list dialog with the given title and taps its row. */
    static void pickItem(String title, int row) throws Exception {
        // The wait needs a showing dialog whose view tree contains the title text exactly. The
        // click then goes to the first ListView found in it.
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        ListView items = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(items).performItemClick(row);
        TestHost.idleFor(50);
    }

    static String values(ChartData<? extends IDataSet<? extends Entry>> data) {
        StringBuilder out = new StringBuilder();
        // Only the first data set is read. An empty set gives an empty string.
        IDataSet<? extends Entry> set = data.getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // The cast cuts off any fraction, so 6.9 would read as 6.
            out.append(i == 0 ? "" : " ").append((int) set.getEntryForIndex(i).getY());
        }
        return out.toString();
    }

    static String labels(ChartData<? extends IDataSet<? extends Entry>> data) {
        StringBuilder out = new StringBuilder();
        IDataSet<? extends Entry> set = data.getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Each entry is cast to PieEntry, so this fits pie data only.
            out.append(i == 0 ? "" : " ").append(((PieEntry) set.getEntryForIndex(i)).getLabel());
        }
        return out.toString();
    }

    static void toast(String text) throws Exception {
        // Only the latest toast is compared. If it already has the text, the wait ends at once, so
        // two identical toasts in a row cannot be told apart.
        TestHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitFor(Activity activity, String text) throws Exception {
        TestHost.idleUntil(() -> shows(activity, text));
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) {
        return text(root, text) != null;
    }

    static View text(View view, String text) {
        // A view that is invisible or gone is skipped along with its whole subtree, so hidden text
        // never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so 2月 does not match a view showing 02月.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View view, Class<?> type) {
        // A depth-first search in child order that returns the first view of the type; unlike
        // text, it ignores visibility.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
