/*
 * Robolectric tests that drive the course player screen through login, network state, video
 * callbacks and main-looper time, then read back what the screen shows and what the progress DAOs
 * hold. Every screen opened through start is kept in the shared OPENED list, and closeAll destroys
 * it after the test. DownloadedCourseTest and ExamTest reuse start, closeAll, network, player,
 * text and course, so they share that list too. A test first calls TestHost.login and network,
 * then opens a course. openLoaded and course poll with TestHost.idleUntil because course details
 * arrive asynchronously.
 */
package com.sytanix.ynjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanix.ynjz.activity.FaceDetectExpActivity;
import com.sytanix.ynjz.activity.FaceLivenessExpActivity;
import com.sytanix.ynjz.activity.LoginActivity;
import com.sytanix.ynjz.activity.MainActivity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.NodeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.db.BaseDBHelper;
import com.sytanix.ynjz.db.NodeSaveDao;
import com.sytanix.ynjz.db.NstdcProgressDao;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.ijkplayer.VideoControlView;
import com.sytanix.ynjz.presenter.PlayVideoPresenter;
import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.utils.OnResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7, the course player, and the rules it rests on (time node, finished course, offline replay). */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {

    /** Screens a test opened; closed after it, so no player keeps polling A7 into the next test. */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Every test here and in DownloadedCourseTest calls BaseDBHelper.clearInstance right after
        // TestHost.start, before any DAO is created.
        BaseDBHelper.clearInstance();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so screens a failed test left open are still
        // destroyed.
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            // Each controller is taken through pause, stop and destroy in that order, the reverse
            // of what setup ran. Clearing the list afterwards lets the next test start with none
            // registered.
            c.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views and first posted work exist when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        // The controller is registered before the activity is handed back, so closeAll reaches it
        // even if the test fails right after.
        OPENED.add(c);
        return c.get();
    }

    /** The device's network: -1 none, else a ConnectivityManager type. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network info, which reads as no connection. Otherwise
        // a CONNECTED NetworkInfo of that type is installed, with subtype 0 and available set to
        // true.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the player as the course lists do. */
    static PlayVideoActivity open(String courseId) {
        // The CourseInfo carries only the id; the rest of the course shows up later, which
        // openLoaded waits for.
        CourseInfo info = new CourseInfo();
        info.setCourseId(courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("CourseId", courseId).putExtra("info", info);
        return start(PlayVideoActivity.class, intent);
    }

    static PlayVideoActivity openLoaded(String courseId) throws Exception {
        PlayVideoActivity a = open(courseId);
        // A non-empty course name is taken as the sign that the details have arrived, so the test
        // never reads views before then.
        TestHost.idleUntil(() -> text(a, R.id.courseName).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static VideoControlView player(Activity a) {
        // The generic findViewById returns the VideoControlView directly; its videoView field is
        // what the tests drive through its shadow.
        return a.findViewById(R.id.common_videoView);
    }

    /** The device reports the video prepared, and playback starts. */
    static void prepared(Activity a, int durationMs) {
        // The duration is set before the prepared listener fires, so anything it reads already
        // sees it. With 480000 ms, a later position of 300000 ms gives 300000 / 480000 = 62.5%.
        shadowOf(player(a).videoView).setDuration(durationMs);
        // The listener gets null in place of a MediaPlayer.
        shadowOf(player(a).videoView).getOnPreparedListener().onPrepared(null);
        // Idling the main looper runs the work the prepared listener posted before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        // Returns the most recent dialog Robolectric recorded, or null if none was shown; callers
        // poll until it is the one they expect.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mp4CourseResumesAndReportsProgressAtTheSevenMinuteFaceCheck() throws Exception {
        TestHost.login("zhangsan", "123456");
        network(ConnectivityManager.TYPE_WIFI);
        // Course 108 is a single video; the path checked next is the one the player was given.
        PlayVideoActivity a = openLoaded("108");
        assertEquals("http://media.example/Content/Video/108.mp4", shadowOf(player(a).videoView).getVideoPath());
        // Before playback the course reads 0% and the seek bar is disabled, while course 101,
        // which is finished, has it enabled.
        assertEquals("0%", text(a, R.id.course_progress));
        assertFalse(player(a).videoSeekBar.isEnabled());
        prepared(a, 480000);
        // Seeking to 300000 ms in a 480000 ms video, then advancing seven minutes of looper time,
        // fires what the player scheduled at that mark. The progress text is then expected to read
        // 62.5%.
        player(a).videoView.seekTo(300000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        TestHost.idleUntil(() -> text(a, R.id.course_progress).equals("62.5%"));
    }

    @Test
    public void chapteredCourseListsNodesPlaysTheChosenOneAndReportsItsEnd() throws Exception {
        TestHost.login("zhangsan", "123456");
        network(ConnectivityManager.TYPE_WIFI);
        // Course 102 lists three nodes, and playback starts with the first.
        PlayVideoActivity a = openLoaded("102");
        ListView nodes = a.findViewById(R.id.node_list);
        assertEquals(3, nodes.getCount());
        assertEquals("http://media.example/Content/Video/10201.mp4", shadowOf(player(a).videoView).getVideoPath());
        // Clicking position 1 switches the video to the second node, which resumes at 60000 ms.
        nodes.performItemClick(null, 1, 1);
        assertEquals("http://media.example/Content/Video/10202.mp4", shadowOf(player(a).videoView).getVideoPath());
        assertEquals(60000, player(a).videoView.getCurrentPosition());
        player(a).videoView.seekTo(300000);
        // Completion after a seek to 300000 ms reports the node's end; 66.7% is 2 of the 3 nodes,
        // rounded to one decimal.
        shadowOf(player(a).videoView).getOnCompletionListener().onCompletion(null);
        TestHost.idleUntil(() -> text(a, R.id.course_progress_list).equals("66.7%"));
        // Confirming the dialog shown at the end moves the player on to the third node.
        dialog().findViewById(R.id.btn_confim).performClick();
        assertEquals("http://media.example/Content/Video/10203.mp4", shadowOf(player(a).videoView).getVideoPath());
    }

    @Test
    public void commentsTabListsCommentsAndAddsOneWithAScore() throws Exception {
        TestHost.login("zhangsan", "123456");
        network(ConnectivityManager.TYPE_WIFI);
        PlayVideoActivity a = openLoaded("105");
        // The comment tab is opened first so the count label and the evaluate list are on screen.
        a.findViewById(R.id.comment_column).performClick();
        RecyclerView list = a.findViewById(R.id.evaluate_rcylv);
        TestHost.idleUntil(() -> text(a, R.id.comment_count).equals("评论详情(0个评论)"));
        // Tapping the comment bar opens the input dialog; only its text field and commit button
        // are used here.
        a.findViewById(R.id.comment_layout).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.dialog_comment_et)).setText("讲得清楚");
        d.findViewById(R.id.dialog_comment_commit).performClick();
        // One item in the list shows the commit made the round trip; the count label and toast are
        // checked only after that.
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("评论详情(1个评论)", text(a, R.id.comment_count));
        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examOpensOnlyOnceTheCourseIsFinished() throws Exception {
        TestHost.login("zhangsan", "123456");
        network(ConnectivityManager.TYPE_WIFI);
        PlayVideoActivity unfinished = openLoaded("102");
        // Course 102 is unfinished: the exam button is shown on the node tab, but its click only
        // shows a toast and starts no activity.
        unfinished.findViewById(R.id.nodeview_column).performClick();
        assertTrue(unfinished.findViewById(R.id.course_exam).isShown());
        unfinished.findViewById(R.id.course_exam).performClick();
        TestHost.idleUntil(() -> "请先学习完课程全部内容！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(unfinished).getNextStartedActivity());

        // Course 101 is finished: its seek bar is enabled, and the exam button starts
        // ExamContentActivity straight away.
        PlayVideoActivity finished = openLoaded("101");
        assertTrue(player(finished).videoSeekBar.isEnabled());
        finished.findViewById(R.id.course_exam).performClick();
        Intent exam = shadowOf(finished).getNextStartedActivity();
        assertEquals("com.sytanix.ynjz.activity.ExamContentActivity", exam.getComponent().getClassName());
    }

    @Test
    public void expiredSessionShowsTheLoggedOutDialog() throws Exception {
        TestHost.login("wangwu", "111111");
        network(ConnectivityManager.TYPE_WIFI);
        // The sign is replaced after login, so the player's first request carries it. open is used
        // rather than openLoaded because the course name is not expected to appear.
        User.getInstance().setSign("expired-session");
        PlayVideoActivity a = open("104");
        // The wait needs a showing dialog with the confirm button, so any other dialog shown first
        // does not end it.
        TestHost.idleUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btn_confim) != null);
        // Confirming logs the user out and starts LoginActivity.
        dialog().findViewById(R.id.btn_confim).performClick();
        assertFalse(User.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceCheckCapturesAndMatchesOnOpeningAndAfterSevenMinutes() throws Exception {
        TestHost.login("lisi", "123456");
        network(ConnectivityManager.TYPE_WIFI);
        // A one-element array lets the anonymous listener set a flag that the lambda below polls.
        boolean[] token = new boolean[1];
        // A face token is fetched before the player opens, so its face match has one; onError
        // fails the test with the error.
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                token[0] = true;
            }

            @Override
            public void onError(FaceError error) {
                throw new AssertionError(error);
            }
        }, RuntimeEnvironment.getApplication(), Config.apiKey, Config.secretKey);
        TestHost.idleUntil(() -> token[0]);
        // The registered face is a flat-colour picture stored under face_image in the share
        // preferences, as a kept face is stored.
        File face = picture("face.jpg", 0xff806040);
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putString("face_image", face.getPath()).commit();

        PlayVideoActivity a = open("105");
        // The player asks for a capture as soon as it opens, before the course name appears, so
        // the first capture is answered with the registered face.
        capture(a, face);
        TestHost.idleUntil(() -> text(a, R.id.courseName).length() > 0);
        // A 600000 ms video outlasts the 420000 ms idled next, so playback is still within the
        // video when the second check fires.
        prepared(a, 600000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        // The second capture is a different colour, so the match fails and the limit dialog
        // reports 2 attempts left.
        capture(a, picture("other.jpg", 0xff10f0f0));
        TestHost.idleUntil(() -> dialog() != null && dialog().findViewById(R.id.face_limit_title) != null);
        assertEquals("验证失败，当前验证剩余次数：2", ((TextView) dialog().findViewById(R.id.face_limit_title)).getText().toString());
    }

    /** The capture screen the player started gives back the picture. */
    private static void capture(PlayVideoActivity a, File picture) {
        // Takes the newest start-for-result, which Robolectric removes from its queue; the screen
        // must be one of the two capture activities.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        String screen = started.getComponent().getClassName();
        assertTrue(screen, screen.equals(FaceDetectExpActivity.class.getName()) || screen.equals(FaceLivenessExpActivity.class.getName()));
        // The result comes back as RESULT_OK with the picture path under file_path.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("file_path", picture.getPath()));
    }

    /**
     * Fills a 64 x 64 RGB image with one colour and writes it as JPEG into the app cache dir; a
     * second call with the same name replaces the file.
     */
    private static File picture(String name, int color) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void progressMadeOfflineIsKeptAsAnHHmmssTimeNodeAndSentAtTheNextStart() throws Exception {
        // The default zone is pinned for the test and restored in finally, so the HHmmss time node
        // does not depend on where the test runs, and later tests see the original zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            TestHost.login("zhangsan", "123456");
            network(ConnectivityManager.TYPE_WIFI);
            // Both courses load while online; the network is dropped only afterwards, so the
            // progress made next has to be kept offline.
            PlayVideoActivity mp4 = openLoaded("104");
            PlayVideoActivity chaptered = openLoaded("106");
            network(-1);
            // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, which becomes the time node 010205
            // asserted below.
            player(mp4).videoView.seekTo(3725000);
            // The back press makes the mp4 player finish, and its position is saved on the way
            // out.
            mp4.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(mp4.isFinishing());
            player(chaptered).videoView.seekTo(300000);
            // Completing the chaptered course's first node after a seek to 300000 ms is stored for
            // node 10601 as Time 300, in seconds, with Status C.
            shadowOf(player(chaptered).videoView).getOnCompletionListener().onCompletion(null);
            // Screens are closed before the DAOs are read, so anything saved while closing is
            // included.
            closeAll();
            NstdcProgressDao mp4Dao = new NstdcProgressDao();
            assertEquals("010205", mp4Dao.findCourseNum("offline").get("104"));
            NodeSaveDao nodeDao = new NodeSaveDao();
            assertEquals("[[106, 10601, [{\"NodeId\":\"10601\",\"Time\":300,\"Status\":\"C\"}]]]",
                    nodeDao.findCourselist("offline").toString());

            // Back online, starting MainActivity sends the offline rows, and the wait ends once
            // both DAOs are empty.
            network(ConnectivityManager.TYPE_WIFI);
            start(MainActivity.class, new Intent());
            TestHost.idleUntil(() -> mp4Dao.findCourseNum("offline").isEmpty() && nodeDao.findCourselist("offline").isEmpty());
            CourseInfo[] mp4Now = course("104"), chapteredNow = course("106");
            // The course details then read 100% at 3725 s for course 104, and 50% at 0 for course
            // 106.
            TestHost.idleUntil(() -> shows(mp4Now, "100% 3725") && shows(chapteredNow, "50% 0"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void chapterTimeTheServerRefusesIsKeptOfflineForItsOwnNodeAndReportedAsNotSynced() throws Exception {
        TestHost.login("zhangsan", "123456");
        network(ConnectivityManager.TYPE_WIFI);
        NodeSaveDao nodeDao = new NodeSaveDao();
        // The presenter gets no course callback (null), so only the upload listener reports.
        PlayVideoPresenter presenter = new PlayVideoPresenter(RuntimeEnvironment.getApplication(), null, new NstdcProgressDao(), nodeDao);
        List<Boolean> synced = new ArrayList<>();
        // Each upload result is appended in arrival order, and two results are awaited.
        presenter.setIsUploadSuccessListener(synced::add);
        // A course the server no longer has: C9 answers Type 0, so no progress is shown (no course callback).
        presenter.postUserStudyData("999", node("1"), 60000, 0);
        presenter.postUserStudyData("999", node("2"), 120000, 1);
        TestHost.idleUntil(() -> synced.size() >= 2);
        // Both uploads report false, so both rows stay offline.
        assertEquals(Arrays.asList(false, false), synced);
        // The rows are compared as sets, since they may be stored in either order. Each keeps its
        // own node id and its milliseconds as seconds, 60000 as 60 and 120000 as 120, with Status
        // S.
        assertEquals(new HashSet<>(Arrays.asList(Arrays.asList("999", "1", "[{\"NodeId\":\"1\",\"Time\":60,\"Status\":\"S\"}]"),
                Arrays.asList("999", "2", "[{\"NodeId\":\"2\",\"Time\":120,\"Status\":\"S\"}]"))),
                new HashSet<>(nodeDao.findCourselist("offline")));
    }

    private static NodeBean node(String nodeId) {
        NodeBean node = new NodeBean();
        node.setNodeId(nodeId);
        return node;
    }

    /** The course as C6 gives it, from the cache first, then from the network. */
    static CourseInfo[] course(String courseId) {
        // The one-element array may be filled after this method returns, so callers poll it with
        // TestHost.idleUntil.
        CourseInfo[] shown = new CourseInfo[1];
        // Only onCourseDetail is recorded; the progress and failure callbacks do nothing, so a
        // failed fetch leaves the slot null.
        new PlayVideoPresenter(RuntimeEnvironment.getApplication(), new ChnnelCallBack.CourseDetailCallBack() {
            @Override
            public void onCourseDetail(CourseInfo courseInfo) {
                shown[0] = courseInfo;
            }

            @Override
            public void onCourseProgress(String progress) {
            }

            @Override
            public void onCourseCourseFail(String message) {
            }
        }).GetCourseDetail(courseId);
        return shown;
    }

    private static boolean shows(CourseInfo[] course, String progressAndLocation) {
        // Builds browseScore and lastLocation joined by a space, for example "100% 3725", and
        // compares it. Before the course arrives the null slot gives false.
        return course[0] != null && progressAndLocation.equals(course[0].getBrowseScore() + " " + course[0].getLastLocation());
    }
}
