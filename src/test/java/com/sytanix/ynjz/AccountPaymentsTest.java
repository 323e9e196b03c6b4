package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytanix.ynjz.activity.MyAccountActivity;
import com.sytanix.ynjz.activity.RechargeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountPaymentsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fromCourse() throws Exception {
        TestHost.login("zhangsan", "123456");
        Activity m = Robolectric.buildActivity(com.sytanix.ynjz.activity.MainActivity.class).setup().get();
        TestHost.idleUntil(() -> { RecyclerView r = m.findViewById(R.id.require_course_list); return r != null && r.getChildCount() > 0; });
        RecyclerView r = m.findViewById(R.id.require_course_list);
        System.out.println("COURSES " + r.getChildCount() + " dlg " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        r.getChildAt(0).performClick();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DLG " + ((TextView) dlg.findViewById(R.id.dialog_content)).getText());
        dlg.findViewById(R.id.btn_confim).performClick();
        System.out.println("NEXT " + shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void explore() throws Exception {
        TestHost.login("zhangsan", "123456");
        System.out.println("T0 " + System.currentTimeMillis());
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        System.out.println("T1 " + System.currentTimeMillis());
        TestHost.idleUntil(() -> text(a, R.id.tv_balance).startsWith("账户余额：-"));
        System.out.println("T4 " + System.currentTimeMillis());
        System.out.println("BAL " + text(a, R.id.tv_balance) + " AMT " + text(a, R.id.tv_recharge_amount));
        a.findViewById(R.id.threeRb).performClick();
        System.out.println("AMT6 " + text(a, R.id.tv_recharge_amount));
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        TestHost.idleFor(300);
        System.out.println("TOAST1 " + ShadowToast.getTextOfLatestToast() + " t=" + System.currentTimeMillis());
        a.findViewById(R.id.checkbox_read).performClick();
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        TestHost.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        java.lang.reflect.Field f = MyAccountActivity.class.getDeclaredField("recharge_id");
        f.setAccessible(true);
        System.out.println("ORDER " + f.get(a) + " t=" + System.currentTimeMillis());
        a.findViewById(R.id.ll_weChat).performClick();
        a.findViewById(R.id.btn_recharge_confirm).performClick();
        TestHost.idleUntil(() -> "当前微信版本不支持支付".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("WX " + ShadowToast.getTextOfLatestToast() + f.get(a) + " t=" + System.currentTimeMillis());
        a.findViewById(R.id.recharge_record).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("T2 " + System.currentTimeMillis());
        RechargeListActivity l = Robolectric.buildActivity(RechargeListActivity.class, next).setup().get();
        TestHost.idleFor(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("T3 " + System.currentTimeMillis());
        ViewPager vp = l.findViewById(R.id.rechargeVp);
        int[] ids = {R.id.Rv_order, R.id.Rv_deduct, R.id.Rv_refund};
        for (int k = 0; k < 3; k++) {
            vp.setCurrentItem(k);
            TestHost.idleFor(800);
            RecyclerView rv = l.findViewById(ids[k]);
            System.out.println("LIST " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " t=" + System.currentTimeMillis());
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(R.id.recharge_num);
                System.out.println(" row " + (t == null ? null : t.getText()));
            }
        }
        vp.setCurrentItem(0);
        TestHost.idleFor(300);
        RecyclerView rv = l.findViewById(R.id.Rv_order);
        rv.getChildAt(0).performClick();
        Intent d = shadowOf(l).getNextStartedActivity();
        System.out.println("DETAIL " + d);
        Activity det = Robolectric.buildActivity(com.sytanix.ynjz.activity.RechargeDetailActivity.class, d).setup().get();
        System.out.println("STATE " + text(det, R.id.tv_payState) + " " + text(det, R.id.tv_orderId) + " " + text(det, R.id.tv_payType));
        det.findViewById(R.id.btn_refund).performClick();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(() -> text(det, R.id.tv_payState).equals("退款成功"));
        System.out.println("STATE2 " + text(det, R.id.tv_payState) + " " + text(det, R.id.tv_refundPrice) + " " + ShadowToast.getTextOfLatestToast());
        vp.setCurrentItem(2);
        android.support.v4.widget.SwipeRefreshLayout srl = l.findViewById(R.id.refund_Srlt);
        System.out.println("SRL " + srl);
    }
}
