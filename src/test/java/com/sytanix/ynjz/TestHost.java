package com.sytanix.ynjz;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jylib.OkHttpUtil;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.bean.UserInfo;
import com.sytanix.ynjz.contract.LoginContract;
import com.sytanix.ynjz.model.LoginModel;
import com.sytanix.ynjz.utils.DialogShowUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the backend stand-in, the permissions a user grants, a fresh
 * user, and the main looper run while answers are on their way.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the backend stand-in (once per JVM), grants the app's permissions, forgets the user. */
    public static Application start() throws Exception {
        BackendServer.startOnce();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Field instance = User.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // What the process kept from an earlier test: answers still on their way to its screens,
        // the download folder, FileProvider's roots, a logged-out dialog still counted as showing.
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        calls.cancelAll();
        while (calls.runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        Field answers = OkHttpUtil.class.getDeclaredField("mainHandler");
        answers.setAccessible(true);
        ((Handler) answers.get(null)).removeCallbacksAndMessages(null);
        String path = AppConstants.downrootPath;
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(path.substring(0, path.indexOf("/Android/data/"))));
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field dialog = DialogShowUtils.class.getDeclaredField("loginOutDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        return app;
    }

    /** Runs the main looper until the condition holds (or fails after ten seconds). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in on the stand-in (A1) and keeps the user as the app does after a password login. */
    public static User login(String account, final String password) throws Exception {
        final UserInfo[] info = new UserInfo[1];
        final String[] sign = new String[1];
        new LoginModel().login(account, password, "test-device", null, null, null, "test-device",
                new LoginContract.Model.LoginCallback() {
                    @Override
                    public void onLoginSuccess(String token, String pwd, UserInfo userInfo) {
                        sign[0] = token;
                        info[0] = userInfo;
                    }

                    @Override
                    public void onLoginFailure(int code, String msg) {
                        throw new AssertionError(msg);
                    }

                    @Override
                    public void onLoginError(String msg) {
                        throw new AssertionError(msg);
                    }
                });
        idleUntil(() -> info[0] != null);
        User user = User.getInstance();
        user.reset();
        user.setSign(sign[0]);
        user.setPassword(password);
        user.setLogin(true);
        user.copyObject(info[0]);
        user.save();
        return user;
    }
}
