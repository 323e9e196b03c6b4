/*
 * Calls LoginPresenter.login after TestHost.start and records which LoginContract.View callback
 * fires by appending to seen. Each test waits until seen is non-empty, then compares it. Success
 * also keeps the session token and user for the assertions, and a failure is written as code,
 * colon, then message.
 */
package com.sytanix.ynjz;

import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.presenter.LoginPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One buffer is shared by all three callbacks. Any callback makes it non-empty, which is the
     * condition the tests wait on.
     */
    private final StringBuilder seen = new StringBuilder();
    private UserInfo loggedIn;
    private String token;

    private final LoginContract.View view = new LoginContract.View() {
        @Override
        public void onLoginSuccess(String aspxauth, String password, UserInfo userInfo) {
            token = aspxauth;
            loggedIn = userInfo;
            seen.append("success");
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            seen.append(code).append(':').append(msg);
        }

        @Override
        public void onLoginError(String msg) {
            seen.append("error:").append(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void rightPasswordGivesTheUserAndTheSessionToken() throws Exception {
        new LoginPresenter(view).login("zhangsan", "123456", "dev", null, null, null, "dev");
        TestHost.idleUntil(() -> seen.length() > 0);
        assertEquals("success", seen.toString());
        assertEquals("zhangsan", loggedIn.getUserAccount());
        assertEquals("User", loggedIn.getUserType());
        assertFalse(token == null || token.isEmpty());
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        new LoginPresenter(view).login("zhangsan", "wrong", "dev", null, null, null, "dev");
        TestHost.idleUntil(() -> seen.length() > 0);
        // A rejected password must reach onLoginFailure with code 0. A length above 2 means the
        // message after the colon is not empty.
        assertTrue(seen.toString(), seen.toString().startsWith("0:"));
        assertTrue(seen.toString(), seen.length() > 2);
    }
}
