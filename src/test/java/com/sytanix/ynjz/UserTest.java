/*
 * Checks that User.save persists the logged-in state: after the singleton is cleared, getInstance
 * must rebuild it from what was saved. It also checks that reset clears the account, sign and
 * login flag but keeps the password.
 */
package com.sytanix.ynjz;

import com.sytanix.ynjz.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @Test
    public void loggedInUserOutlivesARestartAndResetKeepsOnlyThePassword() throws Exception {
        User user = User.getInstance();
        user.setUserAccount("zhangsan");
        user.setPassword("123456");
        user.setSign("token");
        user.setLogin(true);
        user.save();

        // Clearing the private static field "instance" by reflection forces getInstance to build a
        // new object. Its values can then only come from what save() stored.
        Field instance = User.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        User restored = User.getInstance();
        assertEquals("zhangsan", restored.getUserAccount());
        assertEquals("token", restored.getSign());
        assertTrue(restored.isLogin());

        restored.reset();
        assertNull(restored.getUserAccount());
        assertNull(restored.getSign());
        assertFalse(restored.isLogin());
        assertEquals("123456", restored.getPassword());
    }
}
