/*
 * Exercises the public-service screens: the tab in MainActivity, the detail screen with sign-in
 * and photo upload, the album with add, view, delete and a five-photo cap, the sign-in list and
 * the publish form. Tests log in as the administrator or as an ordinary account and check which of
 * them may sign in, upload and delete. The helpers at the end build screens and wait for them to
 * load, lay out rows, fake a GPS fix and write one-colour JPEGs. They also answer the photo menu's
 * camera and gallery items, and the package-visible ones are shared with other test classes.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.jylib.refresh.RefreshLoadLayout;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.activity.PublicServiceAlbumActivity;
import com.sytanix.ynjz.activity.PublicServiceDetailActivity;
import com.sytanix.ynjz.activity.PublicServiceReleaseActivity;
import com.sytanix.ynjz.activity.PublicServiceSignDetailActivity;
import com.sytanix.ynjz.bean.PublicServiceInfo;
import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.fragment.PublicServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J12: the public-service tab, detail with sign-in and photo, album, sign-in list and publish. */
@RunWith(RobolectricTestRunner.class)
// LEGACY bitmaps carry the pictures' pixels here too (photos, face match, QR) and run on any platform.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PublicServiceTest {

    /**
     * The application from TestHost.start, used to build intents and to reach system services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestHost.start();
    }

    @Test
    public void tabListsOpensADetailAndPublishesAfterRefusingABlankField() throws Exception {
        TestHost.login("admin", "admin123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isPWLogin", true)).setup().get();
        main.findViewById(R.id.btn_public_welfare).performClick();
        // Idles 100 ms after the click so that fragmentOf finds the tab among the attached
        // fragments instead of throwing.
        TestHost.idleFor(100);
        Fragment tab = fragmentOf(main, PublicServiceFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.public_welfare_list);
        // The row is then found by name with indexOf, so the check does not depend on where the
        // server puts it.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() >= 3);
        int at = indexOf(list, "社区环境整治");
        assertEquals("已通过", ((TextView) row(list, at).findViewById(R.id.tv_welfare_status)).getText().toString());
        row(list, at).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        // trainId travels as a String here, while the album intents carry their id as an int PxId.
        assertEquals("201", next.getStringExtra("trainId"));

        // The floating button starts the publish form; the form is built from the intent it
        // recorded.
        tab.getView().findViewById(R.id.iv_fab).performClick();
        PublicServiceReleaseActivity release = Robolectric.buildActivity(PublicServiceReleaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        type(release, R.id.activity_name, "社区义诊");
        type(release, R.id.activity_address, "五华区卫生院");
        // The start keeps its year and the end moves one year on, so the end date falls after the
        // start date.
        pickTime(release, R.id.tv_activity_start, 0);
        pickTime(release, R.id.tv_activity_end, 1);
        type(release, R.id.activity_day, "1");
        type(release, R.id.activity_hour, "2");
        type(release, R.id.activity_Sponsor, "五华区卫健局");
        // Every field but the introduction is filled, so this refusal comes from that field alone
        // and the form must stay open.
        release.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写完整", latestToast());
        assertFalse(release.isFinishing());
        type(release, R.id.activity_introduction, "为社区居民免费体检。");
        release.findViewById(R.id.bt_submit).performClick();
        TestHost.idleUntil(release::isFinishing);
        // The host activity never left the front, so the fragment's onResume is called directly
        // before the new row is looked for.
        tab.onResume();
        TestHost.idleUntil(() -> indexOf(list, "社区义诊") >= 0);
    }

    @Test
    public void ownerSignsInStraightOnAsAdminAndUploadsAPhoto() throws Exception {
        TestHost.login("admin", "admin123");
        locate(app);
        // Activity 201 shows its sign button to the administrator, while the ownership test below
        // finds it hidden for the other account.
        PublicServiceDetailActivity detail = detail("201");
        detail.findViewById(R.id.tv_sign).performClick();
        TestHost.idleUntil(() -> "是否使用当前定位签到？".equals(dialogText(R.id.dialog_content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confim).performClick();
        // The result dialog follows the confirm dialog; waiting for its textView keeps the check
        // from reading the confirm dialog's text.
        TestHost.idleUntil(() -> dialogText(R.id.textView) != null);
        assertEquals("签到成功", dialogText(R.id.textView));

        // The album is opened anew for each count, so the increase is read from a fresh load and
        // not from a list the upload changed.
        int before = photoCount(detail, 201);
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        // unreadable makes the decoder give null, so this gallery answer must end in a toast with
        // the menu dialog closed.
        pickPhoto(detail, unreadable(app));
        assertEquals("照片上传失败", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.ll_bottom_btn).performClick();
        takePhoto(detail);
        TestHost.idleUntil(() -> "照片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, photoCount(detail, 201));
    }

    @Test
    public void albumListsAddsViewsAndOwnerDeletesByLongPress() throws Exception {
        TestHost.login("admin", "admin123");
        PublicServiceAlbumActivity album = album(201, 5);
        RecyclerView list = album.findViewById(R.id.albumList);
        // Starts from whatever the album holds; one taken photo must raise the count by exactly
        // one.
        int before = list.getAdapter().getItemCount();
        assertTrue(before >= 1);
        album.findViewById(R.id.uploadImageRat).performClick();
        takePhoto(album);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == before + 1);

        row(list, 0).performClick();
        // A plain tap opens a viewer dialog, which is dismissed so that the long press's dialog
        // becomes the latest.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Deleting the first row must bring the count back to its starting value and show a toast.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == before);
        assertEquals("删除成功", latestToast());
    }

    @Test
    public void albumRefusesAPhotoItCannotReadKeepsAPickedOneAndLogsOutOnAnEndedSession() throws Exception {
        TestHost.login("zhangsan", "123456");
        // Album 203 with owner 1, opened by the ordinary account, which the ownership test shows
        // owns activity 203.
        PublicServiceAlbumActivity album = album(203, 1);
        // The body is shared so the other album screen can run the same three checks.
        albumRefusesAPhotoItCannotReadKeepsAPickedOneAndLogsOutOnAnEndedSession(album);
    }

    /** Both albums (J12, J13): an unreadable photo, a picked one kept, an upload on an ended session. */
    static void albumRefusesAPhotoItCannotReadKeepsAPickedOneAndLogsOutOnAnEndedSession(Activity album) throws Exception {
        RecyclerView list = album.findViewById(R.id.albumList);
        int before = list.getAdapter().getItemCount();
        album.findViewById(R.id.uploadImageRat).performClick();
        // A gallery file of text bytes is refused with a toast, and the menu dialog must not stay
        // open.
        pickPhoto(album, unreadable(album));
        assertEquals("图片上传失败", latestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        album.findViewById(R.id.uploadImageRat).performClick();
        // picked.jpg lives in the cache directory and must still exist after its upload, so the
        // screen keeps a file the user picked.
        File picked = pickPhoto(album, picture(new File(album.getCacheDir(), "picked.jpg"), 0xff66aa33));
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == before + 1);
        assertTrue(picked.exists());

        // With the sign set to "expired", the next upload meets an ended session; the test waits
        // for a dialog whose btn_confim reads "确定".
        User.getInstance().setSign("expired");
        album.findViewById(R.id.uploadImageRat).performClick();
        takePhoto(album);
        TestHost.idleUntil(() -> "确定".equals(dialogText(R.id.btn_confim)));
    }

    @Test
    public void detailIgnoresTheSignListAndAlbumUntilTheActivityHasLoaded() throws Exception {
        TestHost.login("zhangsan", "123456");
        PublicServiceDetailActivity a = Robolectric.buildActivity(PublicServiceDetailActivity.class,
                new Intent(app, PublicServiceDetailActivity.class).putExtra("trainId", "299")).setup().get();
        // Activity 299 does not load, so the album and sign-list taps that follow must start
        // nothing.
        TestHost.idleUntil(() -> "活动不存在".equals(latestToast()));
        a.findViewById(R.id.ll_activity_album).performClick();
        a.findViewById(R.id.ll_sign_today).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signListShowsTheSignIns() throws Exception {
        TestHost.login("zhangsan", "123456");
        PublicServiceDetailActivity detail = detail("202");
        // The sign list is built from the intent the detail screen started, so it gets exactly the
        // extras the detail passes on.
        detail.findViewById(R.id.ll_sign_today).performClick();
        PublicServiceSignDetailActivity a = Robolectric.buildActivity(PublicServiceSignDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.detailList);
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // contains and not equals, so the address may carry more text around the place name.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.addressTv)).getText().toString().contains("盘龙区敬老院"));
    }

    @Test
    public void onlyTheOwnerSignsInUploadsAndDeletesAndAnEndedActivityRefusesSignIn() throws Exception {
        TestHost.login("zhangsan", "123456");
        PublicServiceDetailActivity other = detail("201");
        // For activity 201 this account sees no sign button and no upload bar, and its album hides
        // the upload button.
        assertEquals(View.GONE, other.findViewById(R.id.tv_sign).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ll_bottom_btn).getVisibility());
        PublicServiceAlbumActivity album = album(201, 5);
        assertEquals(View.GONE, album.findViewById(R.id.uploadImageRat).getVisibility());
        // The latest dialog before the long press; assertSame then proves the long press opened no
        // delete dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        row(album.findViewById(R.id.albumList), 0).performLongClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        PublicServiceDetailActivity own = detail("203");
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_sign).getVisibility());
        own.findViewById(R.id.tv_sign).performClick();
        // Activity 203 is this account's own but has ended, so the sign tap is refused with a
        // toast.
        assertEquals("活动已结束", latestToast());
    }

    @Test
    public void albumTakesNoMoreThanFivePhotos() throws Exception {
        TestHost.login("admin", "admin123");
        PublicServiceAlbumActivity album = album(202, 5);
        RecyclerView list = album.findViewById(R.id.albumList);
        // Adds photos up to five from the current count, waiting for each exact count before the
        // next upload. With three photos the loop runs for n = 4 and n = 5.
        for (int n = list.getAdapter().getItemCount() + 1; n <= 5; n++) {
            album.findViewById(R.id.uploadImageRat).performClick();
            takePhoto(album);
            int count = n;
            TestHost.idleUntil(() -> list.getAdapter().getItemCount() == count);
        }
        album.findViewById(R.id.uploadImageRat).performClick();
        assertEquals("活动图片最多可上传5张", latestToast());
        // The sixth try only shows the toast, so no camera or gallery request is left pending.
        assertNull(shadowOf(album).getNextStartedActivityForResult());
    }

    // ---- helpers, also used by TrainingTest ----

    private PublicServiceDetailActivity detail(String id) throws Exception {
        // Waits until the title TextView has text, which the test takes as the sign that the
        // detail has loaded.
        PublicServiceDetailActivity a = Robolectric.buildActivity(PublicServiceDetailActivity.class,
                new Intent(app, PublicServiceDetailActivity.class).putExtra("trainId", id)).setup().get();
        TestHost.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_welfare_detail_title)).length() > 0);
        return a;
    }

    private PublicServiceAlbumActivity album(int id, int owner) throws Exception {
        // The id goes in as an int PxId and the second argument as an int UserId.
        return loadedAlbum(Robolectric.buildActivity(PublicServiceAlbumActivity.class, new Intent(app,
                PublicServiceAlbumActivity.class).putExtra("PxId", id).putExtra("UserId", owner)).setup().get());
    }

    /** Opens the album from the detail screen as the user does and counts its photos. */
    private int photoCount(PublicServiceDetailActivity detail, int id) throws Exception {
        detail.findViewById(R.id.ll_activity_album).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The detail must pass its own id as PxId; 0 is what a missing extra reads as.
        assertEquals(id, next.getIntExtra("PxId", 0));
        return loadedAlbum(Robolectric.buildActivity(PublicServiceAlbumActivity.class, next).setup().get())
                .<RecyclerView>findViewById(R.id.albumList).getAdapter().getItemCount();
    }

    static <A extends Activity> A loadedAlbum(A a) throws Exception {
        // Loading counts as done when the panel of the RefreshLoadLayout is gone or its first
        // child is gone; either state ends the wait.
        View panel = a.<RefreshLoadLayout>findViewById(R.id.refreshLoadLayout).getLoadingLayout();
        TestHost.idleUntil(() -> panel.getVisibility() == View.GONE || ((ViewGroup) panel).getChildAt(0).getVisibility() == View.GONE);
        return a;
    }

    /**
     * AppConstants.downrootPath is fixed by the first test of the JVM, while each test gets its own
     * external storage: point this test's storage (and the FileProvider's cached roots) at it.
     */

    static <F extends Fragment> F fragmentOf(android.support.v4.app.FragmentActivity a, Class<F> type) {
        // Returns the first attached fragment of the type; without one, the test fails with its
        // simple name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static int indexOf(RecyclerView list, String name) {
        List<?> data = ((BaseRecyclerViewAdapter<?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            // Each row is read as PxbInfo if it is one and cast to PublicServiceInfo otherwise;
            // the first match wins, and -1 means no row has the name.
            if (name.equals(o instanceof PxbInfo ? ((PxbInfo) o).getName() : ((PublicServiceInfo) o).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The row view at a position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel layout gives even far rows a view holder; without it
        // findViewHolderForAdapterPosition returns null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device's position: GPS on, with a fix. */
    static void locate(Context context) {
        // The same fix as the login test uses: latitude 25.04, longitude 102.71, stamped with the
        // current time.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.04);
        fix.setLongitude(102.71);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** A picture file of one colour. */
    static File picture(File file, int color) throws Exception {
        // mkdirs creates a missing parent; the 64 by 64 bitmap is written as a JPEG at quality 90.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Chooses "拍照" in the open photo menu and answers the camera with a picture. */
    static void takePhoto(Activity a) throws Exception {
        // The menu is the latest popup window of the application, and its camera item must start
        // ACTION_IMAGE_CAPTURE for a result.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_cameraTv).performClick();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture is written before the answer, whose data is null, so it reaches the screen
        // only as offlineimage.jpg under AppConstants.downrootPath.
        picture(new File(AppConstants.downrootPath, "offlineimage.jpg"), 0xff3366cc);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Chooses "相册" in the open photo menu and answers the gallery with the file. */
    static File pickPhoto(Activity a, File file) {
        // The gallery answer is RESULT_OK with a file Uri as its data.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_albumTv).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** A gallery file that is no picture the decoder can read (which then answers null, as on a device). */
    static File unreadable(Context context) throws Exception {
        // Leaves the static flag off for the rest of the test; real JPEGs still decode, and only
        // invalid data gives null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File file = new File(context.getCacheDir(), "broken.jpg");
        Files.write(file.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The text of a view in the latest dialog, or null when no such dialog shows. */
    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Guards both a missing dialog and a closed one, so waiting loops can poll before any
        // dialog appears.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    static String latestToast() {
        // Idles the main looper first, so a toast posted by the last click is already shown when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a time field and confirms the picker, moved on by some years. */
    static void pickTime(Activity a, int id, int years) {
        a.findViewById(id).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds one container whose first child is the DatePicker. Only
        // the year moves on, so years 1 on 20 May gives 20 May of the next year.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        DatePicker date = (DatePicker) pickers.getChildAt(0);
        date.updateDate(date.getYear() + years, date.getMonth(), date.getDayOfMonth());
        // Confirms with the positive button, then idles so the field shows the chosen time before
        // the next step.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
