/*
 * Covers password login in LoginActivity. One test logs in with a GPS fix in place, and another
 * covers empty fields and a wrong password. A third opens the screen for a result from another
 * screen. The first test logs in, starts TestHost again to check the user and the stored account,
 * then logs in as administrator. It then reads the first account's location list through
 * LocationListModel to find the coordinates sent at login. The package-visible type helper fills
 * both fields and presses login in one call.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.bean.LocationInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.LocationListContract;
import com.sytanix.ynjz.model.LocationListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: password login from LoginActivity (A1). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * The application returned by TestHost.start, used for system services, intents and shared
     * preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
    }

    /**
     * Every call sets both fields before the click, so an empty string is how a test leaves a
     * field blank.
     */
    static void type(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.loginAccountEt)).setText(account);
        ((EditText) login.findViewById(R.id.loginPwEt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void loginSendsTheFixKeepsTheUserAndOpensTheMainScreen() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a fix before the login screen is built, so a position exists by
        // the time login runs.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.04);
        fix.setLongitude(102.71);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens a dialog on start; typing waits until the latest dialog is no longer
        // showing.
        TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(login, "zhangsan", "123456");
        TestHost.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The false default makes a missing isPWLogin extra fail this check as well as a false
        // one.
        assertTrue(next.getBooleanExtra("isPWLogin", false));

        // TestHost is started a second time here, and the three checks that follow must still hold
        // after that.
        TestHost.start();
        assertTrue(User.getInstance().isLogin());
        assertEquals("张三", User.getInstance().getUsername());
        // The account is kept under "UserAccount" in the "share" preferences file; mode 0 is
        // MODE_PRIVATE.
        assertEquals("zhangsan", app.getSharedPreferences("share", 0).getString("UserAccount", null));

        // The location list is read as the administrator; both failure callbacks throw, so a
        // refused request fails the test.
        TestHost.login("admin", "admin123");
        // A one-element array lets the anonymous callback hand its list to the idleUntil lambda,
        // which can only capture effectively final locals.
        final List<?>[] seen = new List<?>[1];
        new LocationListModel().getchildLocationList(1, 10, "1", null, new LocationListContract.Model.LocationListCallback() {
            public void getLocationListSuccess(List<LocationInfo> data) {
                seen[0] = data;
            }

            public void getLocationListFailure(int code, String msg) {
                throw new AssertionError(msg);
            }

            public void getLocationListError(String error) {
                throw new AssertionError(error);
            }
        });
        TestHost.idleUntil(() -> seen[0] != null);
        boolean sent = false;
        for (Object row : seen[0]) {
            LocationInfo at = (LocationInfo) row;
            // Coordinates are compared within 1e-6 degrees rather than with ==, and |= keeps the
            // flag true once any row matches. For example, a row at 102.7100000001 and 25.04 still
            // counts.
            sent |= Math.abs(at.getLongitude() - 102.71) < 1e-6 && Math.abs(at.getLatitude() - 25.04) < 1e-6;
        }
        assertTrue("the login's position is among zhangsan's", sent);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These two refusals are read without idling, so they must come synchronously from the
        // click.
        type(login, "", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, "zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, "zhangsan", "654321");
        // Only the wrong password needs idling, as its toast follows the reply; the user must stay
        // logged out afterwards.
        TestHost.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getInstance().isLogin());
    }

    @Test
    public void loginAskedForByAnotherScreenReturnsToIt() throws Exception {
        // With NeedCallback set to true, the screen must hand a result back instead of opening
        // MainActivity.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("NeedCallback", true);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        final LoginActivity login = controller.get();
        type(login, "zhangsan", "123456");
        TestHost.idleUntil(login::isFinishing);
        // RESULT_OK together with no started activity shows that control goes back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
