/*
 * Drives the account, top-up and records screens under Robolectric, with TestHost.start() run
 * before each test and TestHost.login choosing the user. Each test builds activities and taps
 * their views. It then waits with TestHost.idleUntil for the screen or the latest toast to show
 * the expected result, rather than asserting at once. Orders made on the top-up screen are checked
 * by fetching the order whose id the activity keeps, so the tests check what was stored and not
 * only what was shown.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.activity.MyAccountActivity;
import com.sytanix.ynjz.activity.RechargeDetailActivity;
import com.sytanix.ynjz.activity.RechargeListActivity;
import com.sytanix.ynjz.bean.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: top-up from the pay prompt (A10, L1, L2, unpaid), the records tabs (L4) and a refund (L5). */
@RunWith(RobolectricTestRunner.class)
public class AccountPaymentsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws Exception {
        // Polls until the most recent toast has exactly this text; an earlier toast with the same
        // text does not count.
        TestHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MyAccountActivity openAccount() throws Exception {
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The screen counts as loaded once the balance line holds a number, which may be negative.
        TestHost.idleUntil(() -> text(a, R.id.tv_balance).matches("账户余额：-?[0-9.]+元"));
        return a;
    }

    /** The order the screen last made, as the stand-in holds it (L3). */
    private static JSONObject lastOrder(MyAccountActivity a) throws Exception {
        // recharge_id is private to the activity, so it is read by reflection.
        Field f = MyAccountActivity.class.getDeclaredField("recharge_id");
        f.setAccessible(true);
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/api/AppShop/GetOrderDetail").openConnection();
        c.setDoOutput(true);
        // The request carries the logged-in user's sign in the ASPXAUTH header and the order id as
        // a form body.
        c.setRequestProperty("ASPXAUTH", User.getInstance().getSign());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("orderId=" + f.get(a)).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter reads the whole body as one token; only its Data object is
            // returned.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Data");
        }
    }

    private static List<String> rows(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a recharge_num view are skipped, so positions in the result match child
            // indices only while every row has one.
            TextView t = list.getChildAt(i).findViewById(R.id.recharge_num);
            if (t != null) {
                ids.add(t.getText().toString().replace("订单号：", ""));
            }
        }
        return ids;
    }

    private static List<String> tab(RechargeListActivity l, int page, int listId) throws Exception {
        ((ViewPager) l.findViewById(R.id.rechargeVp)).setCurrentItem(page);
        // Waits until the page's list exists and holds at least one row, so this helper needs a
        // tab that has rows.
        TestHost.idleUntil(() -> l.findViewById(listId) != null && !rows(l, listId).isEmpty());
        return rows(l, listId);
    }

    @Test
    public void courseTapWhenUnpaidOpensTopUpWhoseOrderStaysUnpaid() throws Exception {
        TestHost.login("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idleUntil(() -> {
            RecyclerView courses = main.findViewById(R.id.require_course_list);
            return courses != null && courses.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.require_course_list)).getChildAt(0).performClick();
        // Tapping a course with too little balance is expected to raise this prompt instead of
        // opening the course.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("账户余额不足，是否去充值？", ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
        prompt.findViewById(R.id.btn_confim).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records the started intent but does not launch it, so the account screen is
        // built here by hand.
        MyAccountActivity a = openAccount();
        assertTrue(text(a, R.id.tv_balance), text(a, R.id.tv_balance).startsWith("账户余额：-"));
        a.findViewById(R.id.threeRb).performClick();
        // The third option is expected to be 180.0, matching the six months at 30 that the order's
        // Count and TotalPrice confirm below.
        assertEquals("180.0", text(a, R.id.tv_recharge_amount));
        a.findViewById(R.id.checkbox_read).performClick();
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        // Payment fails, yet the order it made must still exist, unpaid, with Status 0.
        waitForToast("支付失败");
        JSONObject order = lastOrder(a);
        assertEquals(6, order.getInt("Count"));
        assertEquals("180.00", order.getString("TotalPrice"));
        // No pay option was tapped, and the order still records PayType 1.
        assertEquals("1", order.getString("PayType"));
        assertEquals("0", order.getString("Status"));
    }

    @Test
    public void typedMonthsSetTheAmountAndTheOrderedCountAndWeChatCannotPayHere() throws Exception {
        TestHost.login("zhangsan", "123456");
        User.getInstance().setMonthUseFee(20); // kept from before the fee became 30
        MyAccountActivity a = openAccount();
        // The amount shows 30.0 even though the user object holds 20, so the screen does not take
        // the fee from that stored value.
        assertEquals("30.0", text(a, R.id.tv_recharge_amount));
        EditText months = a.findViewById(R.id.et_default_month);
        assertTrue(months.requestFocus());
        months.setText("7");
        // Typing months clears the preset radio choice, and 7 × 30 gives 210.0.
        assertFalse(((RadioButton) a.findViewById(R.id.oneRb)).isChecked());
        assertEquals("210.0", text(a, R.id.tv_recharge_amount));
        a.findViewById(R.id.ll_weChat).performClick();
        a.findViewById(R.id.checkbox_read).performClick();
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        // WeChat payment is refused here only after the order is made, as the lookup finds PayType
        // 2 and Status 0.
        waitForToast("当前微信版本不支持支付");
        JSONObject order = lastOrder(a);
        assertEquals(7, order.getInt("Count"));
        assertEquals("210.00", order.getString("TotalPrice"));
        assertEquals("2", order.getString("PayType"));
        assertEquals("0", order.getString("Status"));
    }

    @Test
    public void confirmRefusesNoAmountNoPayTypeAndUnreadTerms() throws Exception {
        TestHost.login("lisi", "123456");
        MyAccountActivity free = openAccount();
        free.findViewById(R.id.btn_recharge_confirm).performClick();
        // lisi's account screen is expected to start with no amount, so confirm stops at the first
        // check.
        waitForToast("请选择或输入充值金额！");

        TestHost.login("zhangsan", "123456");
        MyAccountActivity a = openAccount();
        EditText months = a.findViewById(R.id.et_default_month);
        months.requestFocus();
        months.setText("0");
        // 0 is refused as a month count.
        waitForToast("请输入大于0的整数");
        // The first tap on the Alipay option leaves no pay type chosen and the second sets one, as
        // the next two toasts show. The terms box is never ticked, which gives the last refusal.
        a.findViewById(R.id.ll_aliPay).performClick();
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        waitForToast("请选择充值方式！");
        a.findViewById(R.id.ll_aliPay).performClick();
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        waitForToast("请先阅读充值相关约定！");
    }

    @Test
    public void recordsShowTheThreeKindsAndARefundMovesTheOrderToRefunds() throws Exception {
        TestHost.login("zhangsan", "123456");
        MyAccountActivity a = openAccount();
        a.findViewById(R.id.recharge_record).performClick();
        Intent records = shadowOf(a).getNextStartedActivity();
        RechargeListActivity l = Robolectric.buildActivity(RechargeListActivity.class, records).setup().get();
        TabLayout tabs = l.findViewById(R.id.tabs_recharge);
        // Three tabs, whose lists in pager order 0 to 2 are top-ups, deductions and refunds.
        assertEquals(3, tabs.getTabCount());
        assertEquals("退款记录", tabs.getTabAt(2).getText().toString());
        List<String> topUps = tab(l, 0, R.id.Rv_order);
        assertTrue(topUps.toString(), topUps.contains("20250305080000004") && topUps.contains("20250115100000001"));
        assertEquals("[20250201000000002]", tab(l, 1, R.id.Rv_deduct).toString());
        assertTrue(tab(l, 2, R.id.Rv_refund).contains("20241220150000003"));

        // Goes back to the first tab so its rows are on screen before one is picked by order
        // number.
        tab(l, 0, R.id.Rv_order);
        RecyclerView list = l.findViewById(R.id.Rv_order);
        View row = list.getChildAt(rows(l, R.id.Rv_order).indexOf("20250305080000004"));
        row.performClick();
        RechargeDetailActivity d = Robolectric.buildActivity(RechargeDetailActivity.class,
                shadowOf(l).getNextStartedActivity()).setup().get();
        assertEquals("充值成功", text(d, R.id.tv_payState));
        assertEquals("微信", text(d, R.id.tv_payType));
        assertEquals("+30.00", text(d, R.id.tv_totalPrice));
        d.findViewById(R.id.btn_refund).performClick();
        // A refund goes through only after the confirm button of the prompt that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(() -> "退款成功".equals(text(d, R.id.tv_payState)));
        // Once refunded, the detail shows the refunded amount and hides the refund button.
        assertEquals("30.00", text(d, R.id.tv_refundPrice));
        assertEquals(View.GONE, d.findViewById(R.id.btn_refund).getVisibility());

        // A fresh records screen from the same intent loads the lists again and shows the order
        // moved to refunds.
        RechargeListActivity again = Robolectric.buildActivity(RechargeListActivity.class, records).setup().get();
        assertFalse(tab(again, 0, R.id.Rv_order).contains("20250305080000004"));
        assertTrue(tab(again, 2, R.id.Rv_refund).contains("20250305080000004"));

        // A refund from the top-up list after a later page was asked for reloads the list from page 1.
        List<String> left = tab(again, 0, R.id.Rv_order);
        RecyclerView orders = again.findViewById(R.id.Rv_order);
        // Scrolling plus a second of idle time lets the list ask for the next page, which answers
        // that all data is loaded.
        orders.smoothScrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForToast("数据已加载完毕！");
        orders.getChildAt(left.indexOf("20250115100000001")).findViewById(R.id.btn_Refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        // After this refund no top-ups are expected to remain, so the reload ends with the no-data
        // image shown.
        TestHost.idleUntil(() -> again.findViewById(R.id.Order_noDataIv).getVisibility() == View.VISIBLE);
    }
}
