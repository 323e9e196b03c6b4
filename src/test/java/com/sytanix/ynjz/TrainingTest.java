/*
 * Drives the training screens end to end under Robolectric: a training's detail page (enrol, face
 * sign-in, photo upload), its album, its sign-in list with QR scanning, and the publish form
 * opened from the training list. Each test logs in first, then builds the next screen from the
 * Intent the previous one started, so it gets the same extras a device would pass. It then polls
 * with TestHost.idleUntil until the backend's answer shows on screen. The tests share the User
 * singleton, the "share" preferences and the Camera frame path. Camera.setFramePath must be called
 * before the tap that opens a camera screen, because answer() runs that screen at once.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytanix.ynjz.activity.PublicWelfareAlbumActivity;
import com.sytanix.ynjz.activity.PublicWelfareDetailActivity;
import com.sytanix.ynjz.activity.PublicWelfareReleaseActivity;
import com.sytanix.ynjz.activity.SignDetailActivity;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.fragment.PublicWelfareFragment;
import com.sytanix.ynjz.utils.OnResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import device.camera.Camera;

import static com.sytanix.ynjz.PublicServiceTest.dialogText;
import static com.sytanix.ynjz.PublicServiceTest.indexOf;
import static com.sytanix.ynjz.PublicServiceTest.latestToast;
import static com.sytanix.ynjz.PublicServiceTest.loadedAlbum;
import static com.sytanix.ynjz.PublicServiceTest.locate;
import static com.sytanix.ynjz.PublicServiceTest.pickPhoto;
import static com.sytanix.ynjz.PublicServiceTest.pickTime;
import static com.sytanix.ynjz.PublicServiceTest.picture;
import static com.sytanix.ynjz.PublicServiceTest.row;
import static com.sytanix.ynjz.PublicServiceTest.takePhoto;
import static com.sytanix.ynjz.PublicServiceTest.type;
import static com.sytanix.ynjz.PublicServiceTest.unreadable;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J13: training detail (enrol, face sign-in, photo), album, sign-in list with QR, publish. */
@RunWith(RobolectricTestRunner.class)
// LEGACY bitmaps carry the pictures' pixels here too (photos, face match, QR) and run on any platform.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TrainingTest {

    /**
     * The TextView ids of the four sign-in slots in one row of the sign-in list, in the order
     * slots() reports their labels.
     */
    private static final int[] SLOTS = {R.id.amInDetailTv, R.id.amOutDetailTv, R.id.pmInDetailTv, R.id.pmOutDetailTv};
    /**
     * Set again before every test from TestHost.start, so a test never uses the Application of an
     * earlier one.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
    }

    @Test
    public void detailEnrolsThenSignsInThroughTheFaceCheckAndUploadsAPhoto() throws Exception {
        // Enrolment and sign-in state belong to this account, so later assertions rely on it not
        // having enrolled in training 301 yet.
        TestHost.login("zhaoliu", "123456");
        PublicWelfareDetailActivity detail = detail("301");
        // Before enrolment the bottom button carries the enrol label, and a sign-in tap is refused
        // with a toast only.
        assertEquals("电工技能培训班", text(detail, R.id.tv_welfare_detail_title));
        assertEquals("立即报名", text(detail, R.id.tv_camera_upload));
        detail.findViewById(R.id.tv_sign).performClick();
        assertEquals("请先报名", latestToast());

        // Tapping the bottom button enrols. The only sign of success is its label turning into the
        // photo-upload label, so the test waits for that text rather than for a toast.
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        TestHost.idleUntil(() -> "拍照上传".equals(text(detail, R.id.tv_camera_upload)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_activity_album).getVisibility());

        // Fetches the face API token before the sign-in tap, as happens after a face login.
        faceToken();
        // The same picture is saved as the user's stored face under "face_image" and served as the
        // camera frame, so the face check compares two identical images. commit() writes
        // synchronously, so the value is stored before the tap reads it.
        File face = picture(new File(app.getFilesDir(), "face.jpg"), 0xffc08060);
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("face_image", face.getPath()).commit();
        Camera.setFramePath(face.getPath());
        // Gives the app a current location, which the confirmation dialog below asks to use.
        locate(app);
        detail.findViewById(R.id.tv_sign).performClick();
        // The tap opened a camera screen for a result; answer() runs it until it finishes and
        // returns its result to the detail page.
        answer(detail);
        TestHost.idleUntil(() -> "是否使用当前定位签到？".equals(dialogText(R.id.dialog_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        TestHost.idleUntil(() -> dialogText(R.id.textView) != null);
        // Either success label is accepted, so the test holds whichever slot the server records.
        assertTrue(dialogText(R.id.textView), Arrays.asList("签到成功", "签退成功").contains(dialogText(R.id.textView)));

        // An unreadable file must give the failure toast and leave no dialog showing, so a failed
        // upload does not strand a progress dialog.
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        pickPhoto(detail, unreadable(app));
        assertEquals("照片上传失败", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        takePhoto(detail);
        TestHost.idleUntil(() -> "照片上传成功".equals(latestToast()));
    }

    @Test
    public void albumListsAddsAndDeletesAPhoto() throws Exception {
        // Album state is per training, not per account, so this test only relies on training 301
        // having at least one photo.
        TestHost.login("zhangsan", "123456");
        PublicWelfareDetailActivity detail = detail("301");
        // The album is built from the Intent the detail page started, so it receives the
        // training's id exactly as that page passes it.
        detail.findViewById(R.id.ll_activity_album).performClick();
        PublicWelfareAlbumActivity album = loadedAlbum(Robolectric.buildActivity(PublicWelfareAlbumActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get());
        RecyclerView list = album.findViewById(R.id.albumList);
        int before = list.getAdapter().getItemCount();
        assertTrue(before >= 1);

        album.findViewById(R.id.uploadImageRat).performClick();
        takePhoto(album);
        // The new photo is expected at position 0, so long-pressing row 0 deletes it and the count
        // returns to its earlier value.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == before + 1);
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == before);
        assertEquals("删除成功", latestToast());
    }

    @Test
    public void albumRefusesAPhotoItCannotReadKeepsAPickedOneAndLogsOutOnAnEndedSession() throws Exception {
        TestHost.login("zhangsan", "123456");
        // Here the album is opened directly with the int extra "PxId" for training 303. The shared
        // PublicServiceTest check then runs against it.
        PublicWelfareAlbumActivity album = loadedAlbum(Robolectric.buildActivity(PublicWelfareAlbumActivity.class,
                new Intent(app, PublicWelfareAlbumActivity.class).putExtra("PxId", 303)).setup().get());
        PublicServiceTest.albumRefusesAPhotoItCannotReadKeepsAPickedOneAndLogsOutOnAnEndedSession(album);
    }

    @Test
    public void detailAndSignListIgnoreTapsWithoutTheirTraining() throws Exception {
        TestHost.login("zhangsan", "123456");
        // Training "399" is one the server answers with its not-found toast. The title stays
        // empty, so detail() cannot be used, because it waits for a title.
        PublicWelfareDetailActivity detail = Robolectric.buildActivity(PublicWelfareDetailActivity.class,
                new Intent(app, PublicWelfareDetailActivity.class).putExtra("trainId", "399")).setup().get();
        TestHost.idleUntil(() -> "培训不存在".equals(latestToast()));
        // With no training loaded, neither tap may start another screen.
        detail.findViewById(R.id.tv_sign).performClick();
        detail.findViewById(R.id.ll_sign_today).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Built with no Intent extras at all. The 600 ms advance of the main looper's clock lets
        // delayed work posted at start-up run before the scanner tap.
        SignDetailActivity signs = Robolectric.buildActivity(SignDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        signs.findViewById(R.id.scannerRat).performClick();
        assertNull(shadowOf(signs).getNextStartedActivityForResult());
    }

    @Test
    public void signListLoadsAFailedPageAgainAndMarksTodayAfterMorePagesAreShown() throws Exception {
        TestHost.login("sunqi", "123456");
        // A location is set before the list opens, because the later scan signs in through it.
        locate(app);
        PublicWelfareDetailActivity detail = detail("301");
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        TestHost.idleUntil(() -> "拍照上传".equals(text(detail, R.id.tv_camera_upload)));
        detail.findViewById(R.id.ll_sign_today).performClick();
        SignDetailActivity signs = Robolectric.buildActivity(SignDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = signs.findViewById(R.id.signRv);
        // Advances the looper 600 ms before waiting, as every sign-list test does, so delayed
        // start-up work posts its first page request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first page gives 21 rows. After a second page the count is 41, 20 more.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 21);

        // A wrong sign makes the next page request fail with a dialog. Once the real sign is back,
        // scrolling again must fetch that same page, so the count reaches 41 rather than staying
        // at 21.
        String sign = User.getInstance().getSign();
        User.getInstance().setSign("expired");
        loadMore(list);
        TestHost.idleUntil(() -> "确定".equals(dialogText(R.id.btn_confim)));
        ShadowDialog.getLatestDialog().dismiss();
        User.getInstance().setSign(sign);
        loadMore(list);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 41);
        // Rows run back one day each from today at row 0. Row 20 therefore shows today minus 20
        // days, formatted yyyy.MM.dd.
        assertEquals(LocalDate.now().minusDays(20).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")),
                ((TextView) row(list, 20).findViewById(R.id.signDetailTimeTv)).getText().toString());

        // After more pages are shown, a scan must still mark a slot in row 0, today's row.
        scan(signs, "301,abc");
        TestHost.idleUntil(() -> slots(list).contains("已签"));
    }

    @Test
    public void signListSignsInFromTheTrainingsQrCodeInTheSlotTheServerNames() throws Exception {
        TestHost.login("zhangsan", "123456");
        locate(app);
        PublicWelfareDetailActivity detail = detail("301");
        detail.findViewById(R.id.ll_sign_today).performClick();
        // Kept so a second screen can be built from the same Intent at the end.
        Intent open = shadowOf(detail).getNextStartedActivity();
        SignDetailActivity signs = Robolectric.buildActivity(SignDetailActivity.class, open).setup().get();
        RecyclerView list = signs.findViewById(R.id.signRv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // This account has not signed in today, so all four slots show the not-signed label.
        assertEquals(Arrays.asList("未签", "未签", "未签", "未签"), slots(list));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()),
                ((TextView) row(list, 0).findViewById(R.id.signDetailTimeTv)).getText().toString());

        // A code for training 302 is refused with a toast at once, with no wait, while the list
        // belongs to 301. The scanned text has the form "trainingId,code".
        scan(signs, "302,abc");
        assertEquals("请选择对应培训班的二维码", latestToast());

        scan(signs, "301,abc");
        TestHost.idleUntil(() -> slots(list).contains("已签"));
        assertTrue(latestToast(), Arrays.asList("签到成功", "签退成功").contains(latestToast()));
        // A fresh screen built from the same Intent must show the same four labels. This proves
        // the slot came from the server's record and not only from the first screen's local
        // change.
        List<String> shown = slots(list);
        RecyclerView reloaded = Robolectric.buildActivity(SignDetailActivity.class, open).setup().get().findViewById(R.id.signRv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestHost.idleUntil(() -> reloaded.getAdapter().getItemCount() > 1);
        assertEquals(shown, slots(reloaded));
    }

    @Test
    public void trainingListAddButtonOpensThePublishFormWhichPublishesWithACover() throws Exception {
        TestHost.login("admin", "admin123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublicWelfareFragment tab = new PublicWelfareFragment();
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.public_welfare_list);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() >= 3);
        // The add button is visible for this account.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_fab).getVisibility());
        tab.getView().findViewById(R.id.iv_fab).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PublicWelfareReleaseActivity.class.getName(), next.getComponent().getClassName());

        PublicWelfareReleaseActivity release = Robolectric.buildActivity(PublicWelfareReleaseActivity.class, next).setup().get();
        // Submitting the empty form only shows the incomplete-form toast.
        release.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写完整", latestToast());
        // The tap is repeated on each poll until a showing AlertDialog is the latest dialog, so
        // the test does not depend on when the type choices become available.
        TestHost.idleUntil(() -> {
            release.findViewById(R.id.activity_type).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(types).clickOnItem(0);
        assertEquals("职业技能", text(release, R.id.activity_type));

        release.findViewById(R.id.bt_upload).performClick();
        // Returns an unreadable file as the picker's answer. The file-name label must show the
        // upload-failure text.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(unreadable(app))));
        assertEquals("上传失败", text(release, R.id.tv_file_name));
        release.findViewById(R.id.bt_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        File cover = picture(new File(app.getCacheDir(), "cover.jpg"), 0xff22aa66);
        // A readable picture is returned for the next pick, and the label turns to the success
        // text once the upload finishes.
        shadowOf(release).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        TestHost.idleUntil(() -> "上传成功".equals(text(release, R.id.tv_file_name)));

        type(release, R.id.activity_name, "厨师技能培训班");
        pickTime(release, R.id.tv_sign_up_start, 0);
        pickTime(release, R.id.tv_sign_up_end, 1);
        type(release, R.id.activity_address, "五华区培训中心");
        pickTime(release, R.id.tv_activity_start, 1);
        pickTime(release, R.id.tv_activity_end, 2);
        type(release, R.id.activity_target, "全体学员");
        type(release, R.id.activity_day, "3");
        type(release, R.id.activity_hour, "4");
        type(release, R.id.activity_limit, "30");
        type(release, R.id.activity_sign_range, "500");
        type(release, R.id.activity_phone, "0871-60000001");
        type(release, R.id.activity_Sponsor, "五华区社区矫正中心");
        type(release, R.id.activity_introduction, "中式烹饪基础。");
        // A complete form publishes and finishes the screen.
        release.findViewById(R.id.bt_submit).performClick();
        TestHost.idleUntil(release::isFinishing);
        // The release screen was built on its own, so the host activity is never paused and
        // resumed. onResume is called by hand to make the list reload and show the new training.
        tab.onResume();
        TestHost.idleUntil(() -> indexOf(list, "厨师技能培训班") >= 0);
    }

    // ---- helpers ----

    /** The face API's token, as the login screen fetches it after a face login. */
    private void faceToken() throws Exception {
        // A one-element array, because the anonymous listener must set a flag that the lambda
        // below reads, and both need an effectively final variable.
        boolean[] token = new boolean[1];
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            public void onResult(AccessToken result) {
                token[0] = true;
            }

            public void onError(FaceError error) {
                // Any error from the token request fails the test.
                throw new AssertionError(error);
            }
        }, app, Config.apiKey, Config.secretKey);
        TestHost.idleUntil(() -> token[0]);
    }

    private PublicWelfareDetailActivity detail(String id) throws Exception {
        // Waits for the title text to be non-empty, which is the sign that the training's details
        // arrived.
        PublicWelfareDetailActivity a = Robolectric.buildActivity(PublicWelfareDetailActivity.class,
                new Intent(app, PublicWelfareDetailActivity.class).putExtra("trainId", id)).setup().get();
        TestHost.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_welfare_detail_title)).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The four slot labels of the first (today's) row. */
    private static List<String> slots(RecyclerView list) {
        // Row 0 is today's row, so the labels describe today's sign-ins.
        View row = row(list, 0);
        List<String> out = new ArrayList<>();
        for (int id : SLOTS) {
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Scrolls the list to its end, as the user does to see more. */
    private static void loadMore(RecyclerView list) {
        // Jumping to the top first means the smooth scroll to the last item is real movement, even
        // when the list already sat at its end. The two-second idle lets the scroll finish and the
        // load-more request go out.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the screen the activity started for a result (camera stand-in frames) and hands back its answer. */
    private static void answer(Activity a) throws Exception {
        // Throws NullPointerException if the activity started nothing for a result.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The started screen is built from the class name in its Intent. Three seconds of looper
        // time let it read the camera frame and finish, which the assertion checks.
        Activity child = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(child.isFinishing());
        // Passes the child's result code and data to the caller as its onActivityResult would
        // receive them.
        shadowOf(a).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Points the camera at a QR code of Base64(text) and scans it from the sign-in list. */
    private void scan(SignDetailActivity signs, String text) throws Exception {
        // The QR carries Base64 of the UTF-8 text, so "301,abc" is encoded first and that Base64
        // string is what the QR holds.
        String code = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        int[] px = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Set modules become black and the rest white. Pixels are stored row by row, so
                // pixel (x, y) sits at y * 240 + x.
                px[y * 240 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap b = Bitmap.createBitmap(px, 240, 240, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect. The file is
            // overwritten on every scan.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The frame path is set before the tap, so the scanner screen opened by the tap reads this
        // code.
        Camera.setFramePath(file.getPath());
        signs.findViewById(R.id.scannerRat).performClick();
        answer(signs);
    }
}
