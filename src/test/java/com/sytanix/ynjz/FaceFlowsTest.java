/*
 * Robolectric tests of the face flows on the login screen and the Me tab: registration after a
 * password login, face login, the match score limit, and the PC face check. setUp forgets the face
 * API token, so each flow either calls faceToken first or meets the expired-token path. The app
 * starts a capture or scan screen for result, and capture runs that screen with
 * device.camera.Camera fed a picture from picture, then hands the result back. Outcomes are read
 * from toasts, from the dialog_content text of the latest dialog and from the next started
 * activity.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.face.facematch.FaceMatchPresenter;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.utils.OnResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import device.camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: face registration (capture, A5, A3), face login (match, A2), PC face check (A4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FaceFlowsTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // TestHost.start returns the context whose share preferences hold the kept account and
        // face path; mode 0 is MODE_PRIVATE.
        prefs = TestHost.start().getSharedPreferences("share", 0);
        forgetFaceToken();
    }

    /** The face API's token is forgotten, as when it has expired. */
    static void forgetFaceToken() throws Exception {
        // setAccessible lets the field be written whatever its access, and null works as the
        // target because the field is static.
        Field instance = APIService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A picture of grey stripes (the same grey twice gives a flat picture). */
    static File picture(String name, int grey1, int grey2) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Stripes 8 pixels wide alternate by column: x 0 to 7 take grey1, 8 to 15 take
                // grey2, and so on, so equal greys give a flat picture.
                int g = (x / 8) % 2 == 0 ? grey1 : grey2;
                bitmap.setPixel(x, y, Color.rgb(g, g, g));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the greys read back exactly; the quality of 100 has no effect
            // for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the capture (or scan) screen the activity started, the camera seeing the frame, and hands back its result. */
    @SuppressWarnings("unchecked")
    static void capture(Activity from, File frame) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // A null frame leaves the camera with nothing to see, which is how the timeout case is
        // made.
        Camera.setFramePath(frame == null ? null : frame.getPath());
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity capture = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Three seconds of looper time are given when a frame is set, and 21 seconds without one,
        // so the capture screen can run out of time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(frame == null ? 21 : 3));
        // The capture screen must have finished, or there would be no result to hand back.
        assertTrue(capture.isFinishing());
        // Its own result code and intent go back to the caller, so failure results pass through as
        // they are.
        shadowOf(from).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or it lacks dialog_content, so callers compare with
        // a literal's equals and get false.
        TextView view = dialog == null ? null : (TextView) dialog.getWindow().getDecorView().findViewById(R.id.dialog_content);
        return view == null ? null : view.getText().toString();
    }

    static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void faceToken() throws Exception {
        final boolean[] done = new boolean[1];
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            public void onResult(AccessToken result) {
                done[0] = true;
            }

            public void onError(FaceError error) {
                throw new AssertionError(error);
            }
        }, null, Config.apiKey, Config.secretKey);
        // The wait ends when the token arrives; onError fails the test instead.
        TestHost.idleUntil(() -> done[0]);
    }

    static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A password login of a user without the no-face flag: it goes on to the face capture. */
    private static LoginActivity passwordLogin(String account) throws Exception {
        final LoginActivity login = loginScreen();
        // The account is typed with password 123456. The login counts as done once the screen asks
        // for a capture, and peek leaves that request queued for capture to take.
        PasswordLoginTest.type(login, account, "123456");
        TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        return login;
    }

    private void keepFace(String account, File face) {
        // commit writes synchronously, so a login screen built next reads the stored account and
        // face.
        prefs.edit().putString("UserAccount", account).putString("face_image", face.getPath()).commit();
    }

    @Test
    public void firstLoginRegistersTheFaceThenTheFaceLogsIn() throws Exception {
        File face = picture("face", 40, 200);
        final LoginActivity login = passwordLogin("zhaoliu");
        capture(login, face);
        // Confirming the dialog after the capture finishes the login into MainActivity and keeps
        // the account and the face picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("zhaoliu", prefs.getString("UserAccount", null));
        assertTrue(new File(prefs.getString("face_image", null)).exists());

        // TestHost.start runs again while the preferences still hold the face, so the login button
        // offers face login.
        TestHost.start();
        final LoginActivity again = loginScreen();
        Button button = (Button) again.findViewById(R.id.loginBtn);
        assertEquals("刷脸登录", button.getText().toString());
        button.performClick();
        capture(again, face);
        // The first face login meets the token forgotten in setUp. A dialog asks to retry,
        // confirming it fetches a token, and the second attempt logs in.
        TestHost.idleUntil(() -> "令牌过期，正在获取，请重新验证".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(() -> "获取验证令牌成功！".equals(ShadowToast.getTextOfLatestToast()));
        button.performClick();
        capture(again, face);
        TestHost.idleUntil(again::isFinishing);
        assertEquals(MainActivity.class.getName(), next(again));
        assertEquals("赵六", User.getInstance().getUsername());
        assertTrue(User.getInstance().isLogin());
    }

    /** A user whose face the server keeps: the capture must match it (face match v3, 70 to 100). */
    @Test
    public void registrationChecksTheCaptureAgainstTheServersFace() throws Exception {
        faceToken();
        File serverFace = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lisi.jpg");
        // The face the server keeps for lisi is copied into the cache so the same picture can be
        // captured later and must match.
        try (InputStream in = new URL("http://app-server.example/Content/Upload/Image/UserFace/lisi.jpg").openStream()) {
            Files.copy(in, serverFace.toPath());
        }
        LoginActivity login = passwordLogin("lisi");
        // A striped picture in other greys gets the mismatch dialog; a second password login with
        // the copied face passes.
        capture(login, picture("other", 20, 240));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(() -> "验证失败,与首次绑定的人脸不一致！".equals(dialogText()));

        login = passwordLogin("lisi");
        capture(login, serverFace);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
    }

    /** Only the exact reply "请先注册脸部识别" offers the registration again; other replies are shown. */
    @Test
    public void faceLoginOfAnUnregisteredFaceOffersRegistration() throws Exception {
        faceToken();
        File face = picture("face", 90, 160);
        // The kept account decides the answer: "nobody" gets a toast, "wangwu" a dialog offering
        // registration again.
        keepFace("nobody", face);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.loginBtn).performClick();
        capture(login, face);
        TestHost.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        keepFace("wangwu", face);
        login = loginScreen();
        login.findViewById(R.id.loginBtn).performClick();
        capture(login, face);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        // This dialog's button id is btn_confirm, unlike btn_confim above. Confirming clears
        // face_image, and the button goes back to password login.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertNull(prefs.getString("face_image", null));
        assertEquals("登录", ((Button) login.findViewById(R.id.loginBtn)).getText().toString());
    }

    /** The match passes from a score of 70 up to 100 (the stand-in scores by mean grey difference). */
    @Test
    public void faceScoreBounds() throws Exception {
        faceToken();
        final StringBuilder seen = new StringBuilder();
        // Each result is appended with a trailing space. The last piece of a split on "success" is
        // therefore never empty, and pieces minus one counts the passes.
        FaceMatchPresenter presenter = new FaceMatchPresenter(result -> seen.append(result).append(' '));
        // The pictures are flat greys: equal to base, 24 levels brighter and 25 levels brighter.
        // Two passes and one fail are expected.
        File base = picture("base", 100, 100);
        presenter.face_match(base.getPath(), base.getPath());
        presenter.face_match(base.getPath(), picture("near", 124, 124).getPath());
        presenter.face_match(base.getPath(), picture("far", 125, 125).getPath());
        // The three matches may report in any order; the wait ends at three results.
        TestHost.idleUntil(() -> seen.toString().split(" ").length == 3);
        assertEquals(2, seen.toString().split("success").length - 1);
        assertTrue(seen.toString(), seen.toString().contains("fail"));
    }

    @Test
    public void pcFaceCheckFromTheLoginScreenAndTheMeTab() throws Exception {
        faceToken();
        File face = picture("face", 30, 220);
        keepFace("lisi", face);
        LoginActivity login = loginScreen();
        // The PC check from the login screen uses the kept lisi face; a capture with no frame then
        // ends in the timeout dialog.
        login.findViewById(R.id.face_for_PC).performClick();
        capture(login, face);
        TestHost.idleUntil(() -> "验证通过".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.face_for_PC).performClick();
        capture(login, null);
        assertEquals("人脸采集超时，请重试！", dialogText());

        TestHost.login("lisi", "123456");
        // Toasts are reset so the pass toast waited for next cannot be the one from the login
        // screen.
        ShadowToast.reset();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        // The Me tab's menu appears asynchronously.
        TestHost.idleUntil(() -> main.findViewById(R.id.menuView) != null);
        pcCheckFromTheMeTab(main, face);
        TestHost.idleUntil(() -> "验证通过".equals(ShadowToast.getTextOfLatestToast()));

        forgetFaceToken(); // the match finds the token expired, gets a new one and ends its thread
        pcCheckFromTheMeTab(main, face);
        TestHost.idleUntil(() -> "获取验证令牌成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Waits until no thread is running the Me tab's PC task, so the next check cannot overlap
        // it.
        TestHost.idleUntil(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains("MeFragment$ImageResultTaskForPC")));

        keepFace("wangwu", face); // the server holds no face of this user
        pcCheckFromTheMeTab(main, face);
        TestHost.idleUntil(() -> "请先注册脸部识别".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal is a toast, and the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void pcCheckFromTheMeTab(MainActivity main, File face) throws Exception {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menuView);
        // Measuring and laying out at 1080 x 2000 makes the RecyclerView create its item views
        // before they are searched.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 2000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // The item is chosen by its label, not by position; if none matches, nothing is
            // clicked and capture then fails.
            if ("电脑端刷脸验证".equals(((TextView) item.findViewById(R.id.tv_menu_name)).getText().toString())) {
                item.performClick();
            }
        }
        capture(main, face);
    }
}
