/*
 * Robolectric tests of DownNodeActivity. Node download records saved with DownFileDao, and files
 * written under the course's download folder, are listed, played without a network and deleted,
 * and a paused one is resumed. setUp logs in, fetches course 102 through CoursePlayerTest.course,
 * stores it with DownCourseIndoDao and makes the folder AppConstants.downrootPath plus the course
 * name. node builds each record from that course's node list. tearDown closes the screens and
 * empties the folder.
 */
package com.sytanix.ynjz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sytanix.ynjz.activity.DownNodeActivity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.db.BaseDBHelper;
import com.sytanix.ynjz.db.DownCourseIndoDao;
import com.sytanix.ynjz.db.DownFileDao;
import com.sytanix.ynjz.downmanager.DownFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10, downloaded courses: DownNodeActivity lists the nodes kept in the DAOs, plays one offline, deletes one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedCourseTest {

    private CourseInfo course;
    private File dir;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        BaseDBHelper.clearInstance();
        // MyApplication.downMap is static, so it is cleared before each test.
        MyApplication.downMap.clear();
        TestHost.login("zhangsan", "123456");
        CoursePlayerTest.network(ConnectivityManager.TYPE_WIFI);
        CourseInfo[] shown = CoursePlayerTest.course("102");
        // The course arrives asynchronously; its node list supplies the ids, names and mp4 paths
        // that node() uses.
        TestHost.idleUntil(() -> shown[0] != null);
        course = shown[0];
        new DownCourseIndoDao().updateDownCoureseInfo(course.getCourseId(), course);
        dir = new File(AppConstants.downrootPath + course.getCourseName());
        // Setup fails if the folder neither exists nor can be created.
        assertTrue(dir.isDirectory() || dir.mkdirs());
    }

    @After
    public void tearDown() {
        CoursePlayerTest.closeAll();
        // Only the files are deleted; the folder itself stays.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** A node file as a finished (4) or paused (2) download leaves it. */
    private DownFileInfo node(int index, int state) throws Exception {
        DownFileInfo info = new DownFileInfo();
        info.setCourseName(course.getCourseName());
        info.setDownName(course.getNodeList().get(index).getNodeId());
        info.setNodeName(course.getNodeList().get(index).getNodeName());
        info.setDownloadUrl("http://media.example/" + course.getNodeList().get(index).getMp4());
        info.setSdPath(dir.getPath());
        info.setState(state);
        // Only a finished record (state 4) gets progress 100 and a 1024-byte file of zeros. A
        // paused one (state 2) has no file, which the resume test expects to appear.
        if (state == 4) {
            info.setProgress(100);
            try (FileOutputStream out = new FileOutputStream(file(info))) {
                out.write(new byte[1024]);
            }
        }
        new DownFileDao().save(info);
        return info;
    }

    private static File file(DownFileInfo info) {
        // The file is named by downName, which node() sets to the node id, plus .mp4 inside
        // sdPath.
        return new File(info.getSdPath() + "/" + info.getDownName() + ".mp4");
    }

    private DownNodeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownNodeActivity.class).putExtra("CourseListInfo", course);
        return CoursePlayerTest.start(DownNodeActivity.class, intent);
    }

    private static String row(RecyclerView list, int position, int id) {
        // Reads a row by child index, which matches the adapter position only while every row is
        // attached.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedNodesAreListedPlayedOfflineAndDeleted() throws Exception {
        // The second node is saved first, yet the rows are asserted in node order.
        DownFileInfo second = node(1, 4);
        DownFileInfo first = node(0, 4);
        DownNodeActivity a = open();
        RecyclerView list = a.findViewById(R.id.downNodeRv);
        assertEquals(2, list.getChildCount());
        assertEquals("认识情绪", row(list, 0, R.id.downnode_title));
        assertEquals("压力与应对", row(list, 1, R.id.downnode_title));
        assertEquals("100%", row(list, 1, R.id.downnode_progress));

        CoursePlayerTest.network(-1);
        // With no network the tap still hands the player NODEPOSITION 1. The player plays the
        // local file, which is checked again after the course loads, with the screen still open.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("NODEPOSITION", -1));
        PlayVideoActivity player = CoursePlayerTest.start(PlayVideoActivity.class, play);
        assertEquals(file(second).getPath(), shadowOf(CoursePlayerTest.player(player).videoView).getVideoPath());
        TestHost.idleUntil(() -> CoursePlayerTest.text(player, R.id.courseName).length() > 0);
        assertFalse(player.isFinishing());
        assertEquals(file(second).getPath(), shadowOf(CoursePlayerTest.player(player).videoView).getVideoPath());

        // A long press then the positive button deletes the first node: its row, its file and its
        // record all go.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 100 ms of idle time lets the deletion finish before the three checks.
        TestHost.idleFor(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(file(first).exists());
        assertEquals(1, new DownFileDao().findDownFiles(course.getCourseName()).size());
    }

    @Test
    public void pausedNodeDownloadResumesThroughDownManager() throws Exception {
        // Index 2 is saved as paused (state 2) with no file, so its row starts at 0%.
        DownFileInfo third = node(2, 2);
        DownNodeActivity a = open();
        RecyclerView list = a.findViewById(R.id.downNodeRv);
        assertEquals("0%", row(list, 0, R.id.downnode_progress));
        list.getChildAt(0).findViewById(R.id.downnode_bt).performClick();
        // The wait is on the stored state rather than on the row; the record reaches 4 when the
        // download completes.
        TestHost.idleUntil(() -> new DownFileDao().findDownFiles(course.getCourseName()).get(0).getState() == 4);
        assertTrue(file(third).exists());
        // Two seconds of looper time let the row refresh to 100% and disable its button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("100%", row(list, 0, R.id.downnode_progress));
        assertFalse(list.getChildAt(0).findViewById(R.id.downnode_bt).isEnabled());
    }
}
