/*
 * Drives a course-playing screen: it reads the course passed in the launching intent, gates
 * playback behind a face check, then asks PlayVideoPresenter for course details and plays either a
 * single video (types "Mp4" and "JYScorm") or a list of chapter videos ("JYAicc") in
 * VideoControlView. The face check is reused at three moments tracked by face_limit_type: on
 * entry, periodically during playback (a seven-minute CountDownTimer for single videos, every
 * second finished chapter for chapter lists), and when the back key is pressed. Its result comes
 * back through onActivityResult and faceMatchResult, which share the attempt counter
 * face_fail_overtime. Playback position is reported to the presenter at each check and saved to
 * local DAOs in onPause. A background CheckLoginThread polls login status every 30 seconds and, if
 * the account is reported offline, stops playback and sends the user to log in again.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.GTServiceManager;
import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.APIService;
import com.sytanix.ynjz.AppConstants;
import com.sytanix.ynjz.Config;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.NodeItemAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.ExamListInfo;
import com.sytanix.ynjz.bean.NodeBean;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.contract.ChnnelCallBack;
import com.sytanix.ynjz.contract.SyncStudySuccessListener;
import com.sytanix.ynjz.db.DownCourseIndoDao;
import com.sytanix.ynjz.db.DownFileDao;
import com.sytanix.ynjz.db.DownFinishCourseDao;
import com.sytanix.ynjz.db.NodeProgressDao;
import com.sytanix.ynjz.db.NodeSaveDao;
import com.sytanix.ynjz.db.NstdcProgressDao;
import com.sytanix.ynjz.exception.FaceError;
import com.sytanix.ynjz.face.facematch.FaceCallBack;
import com.sytanix.ynjz.face.facematch.FaceMatchPresenter;
import com.sytanix.ynjz.face.model.AccessToken;
import com.sytanix.ynjz.ijkplayer.VideoControlView;
import com.sytanix.ynjz.presenter.PlayVideoCommentController;
import com.sytanix.ynjz.presenter.PlayVideoPresenter;
import com.sytanix.ynjz.utils.Filehelper;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.NetworkStatus;
import com.sytanix.ynjz.utils.OnResultListener;
import com.sytanix.ynjz.utils.ProgressDlgUtil;
import com.sytanix.ynjz.utils.TimeUtil;
import com.sytanix.ynjz.utils.ToastUtil;
import com.sytanix.ynjz.widget.DownloadProgressButton;
import com.sytanix.ynjz.widget.MyRatingBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微课视频播放**/
public class PlayVideoActivity extends BaseActivity implements OnClickListener, ChnnelCallBack.CourseDetailCallBack, SyncStudySuccessListener, FaceCallBack.FaceMatchCallBack {
    /**
     * Request code for both face capture screens started by facematch_match; onActivityResult only
     * acts on results carrying this code.
     */
    private static final int REQUEST_CODE_MATCH = 100;

    AlertDialog reminderDialog;
    private TextView detail_column_tx, nodeview_column_tx, comment_column_tx;
    private LinearLayout detail_column, nodeview_column, comment_column;
    private ImageView cursor1, cursor2, cursor3;
    private ScrollView layout_detail;
    private LinearLayout layout_nodelv, layout_evaluate, menu;

    private TextView courseName, course_count, teacher, course_classify, course_credit, course_duration, course_duration_list, course_progress, course_progress_list, course_description,
            course_score;
    private MyRatingBar course_ratingBar;

    private ListView node_listview;
    private DownloadProgressButton down;

    /**
     * Prefix added to video addresses stored without "http", in both playVideo and playNextNode.
     */
    private String uriHead = "http://media.example/";
    private CourseInfo info = null;
    private ExamListInfo examListInfo = null;
    /**
     * Chapter currently playing in a "JYAicc" course; it starts as an empty NodeBean, so the list
     * click handler ignores clicks until playVideo has picked a chapter with an id.
     */
    private NodeBean node = new NodeBean();
    /**
     * Set true by playVideo just before it simulates a click on the current chapter, so the click
     * handler plays that chapter even though its id matches node; the handler resets it to false.
     */
    private boolean auto = false;
    /**
     * Player height in portrait, captured on the first switch to landscape and passed back to
     * setNormalScreen when returning to portrait.
     */
    private int hight = 0;
    /**
     * Index of node in the adapter, -1 while no chapter is chosen; the completion and face-check
     * paths add 1 to move to the next chapter.
     */
    private int nodePosition = -1;
    /**
     * Chapter index from the NODEPOSITION extra; -1 means the screen was not opened from the
     * download list, so the chapter is taken from the server's last node or the saved position
     * instead.
     */
    private int intentPosition = -1;
    private String intentCourseId;
    private List<NodeBean> nodeList = new ArrayList<>();//子节点信息
    /**
     * True while the comment tab is shown; onConfigurationChanged reads it to keep the exam button
     * hidden on that tab after returning to portrait.
     */
    private boolean showComment = false;
    private Timer timer;
    /**
     * The what value of the Message sent by mP4TimerTask and handled by videoHandler.
     */
    private final int MP4_VIDEO_REMINDE = 2000;
    private mP4TimerTask mP4TimerTask;

    private PlayVideoPresenter playVideoPresenter;
    private NodeItemAdapter nodeItemAdapter;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    private DownCourseIndoDao downCourseIndoDao;//正在下载的课程数据表
    private DownFinishCourseDao downFinishDao;
    private NstdcProgressDao nstdcProgressDao;
    private NodeProgressDao nodeProgressDao;
    private NodeSaveDao nodeSaveDao;
    private DownFileDao downFileDao;
    private DownFinishCourseDao downFinishCourseDao;

    private VideoControlView videoControlView;

    private Button course_exam;
    boolean firsePlay = true;
    boolean isSyncStudyData = false;

    /**
     * Set when a chapter at an odd position finishes and a face check is needed before the next
     * chapter; faceMatchResult only offers the next chapter while it is true and clears it
     * afterwards. The back key clears it too.
     */
    boolean isNextStudyNeed = false;
    /**
     * Set once any video finishes; a successful periodic check restarts playback and the
     * seven-minute timer only while this is false.
     */
    boolean iscomplete = false;

    /**
     * allTime is the length given to the next seven-minute countdown and nowTime the time left
     * when the last countdown stopped; initSevenTimer resumes from nowTime, so pausing with 3
     * minutes left and resuming counts 180000 ms rather than a fresh 7 minutes.
     */
    private long allTime = 7 * 60 * 1000;
    private long nowTime = 7 * 60 * 1000;
    private long INTERVALTIME = 1 * 1000;
    CountDownTimer sevenTimer;

    private ProgressDialog progressDialog;
    public FaceMatchPresenter faceMatchPresenter;
    /**
     * Face attempts left: each result in onActivityResult takes one, a token refresh gives one
     * back, and a successful match resets it to 3; DialogFaceLimit shows it and decides between
     * retry and exit when it reaches 0.
     */
    public int face_fail_overtime = 3;
    /**
     * Why the face check is running: "for_start" on entry, "for_course" during playback,
     * "for_back" on the back key; the result branches in faceMatchResult, onActivityResult and
     * DialogFaceLimit all switch on it.
     */
    public String face_limit_type = "for_start";
    /**
     * True while the next-chapter dialog is open; set and cleared around that dialog.
     */
    boolean nextDialogShow = false;
    /**
     * Lets other classes request the face check before the next chapter; the flag is read in
     * faceMatchResult.
     */
    public void setNextStudyNeed(boolean nextStudyNeed) {
        isNextStudyNeed = nextStudyNeed;
    }

    /**
     * Order matters here: info must be non-null before initview, which reads its course id and
     * exam id, so the intent needs either an "info" extra or a "CourseId" extra. The entry face
     * check then runs, and only its success loads course details through the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        faceMatchPresenter = new FaceMatchPresenter(this);
        MyApplication.activityList.add(this);
        info = (CourseInfo) getIntent().getSerializableExtra("info");
        examListInfo = (ExamListInfo) getIntent().getSerializableExtra("examListInfo");
        intentPosition = getIntent().getIntExtra("NODEPOSITION", -1);
        intentCourseId = getIntent().getStringExtra("CourseId");
        // A "CourseId" extra wins over the id inside "info", and creates a bare CourseInfo when no
        // "info" extra was given.
        if (!TextUtils.isEmpty(intentCourseId)) {
            if (info == null) {
                info = new CourseInfo();
            }
            info.setCourseId(intentCourseId);
        }
        init();
        initview();
        if (face_limit_type.equals("for_start")) {
            facematch_match();
        }
        initdata();
    }


    /**
     * Creates the DAOs before the presenter, since the presenter is given the progress and
     * node-save DAOs; the activity also registers itself for sync results through isSuccess.
     */
    private void init() {

        downCourseIndoDao = new DownCourseIndoDao();
        downFinishDao = new DownFinishCourseDao();
        nstdcProgressDao = new NstdcProgressDao();
        nodeProgressDao = new NodeProgressDao();
        nodeSaveDao = new NodeSaveDao();
        downFileDao = new DownFileDao();
        downFinishCourseDao = new DownFinishCourseDao();
        playVideoPresenter = new PlayVideoPresenter(this, this, nstdcProgressDao, nodeSaveDao);
        playVideoPresenter.setIsUploadSuccessListener(this);

    }

    /**
     * Binds the views of the three tabs (details, chapter list, comments) and the download and
     * exam buttons; the comment controller is built here with the course id, so info must already
     * hold it.
     */
    private void initview() {
        videoControlView = (VideoControlView) findViewById(R.id.common_videoView);
        detail_column = (LinearLayout) findViewById(R.id.detail_column);
        nodeview_column = (LinearLayout) findViewById(R.id.nodeview_column);
        comment_column = (LinearLayout) findViewById(R.id.comment_column);
        comment_column_tx = (TextView) findViewById(R.id.comment_column_tx);
        nodeview_column_tx = (TextView) findViewById(R.id.nodeview_column_tx);
        detail_column_tx = (TextView) findViewById(R.id.detail_column_tx);
        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);
        layout_detail = (ScrollView) findViewById(R.id.layout_detail);
        layout_nodelv = (LinearLayout) findViewById(R.id.layout_nodelv);
        layout_evaluate = (LinearLayout) findViewById(R.id.layout_evaluate);
        courseName = (TextView) findViewById(R.id.courseName);
        course_ratingBar = (MyRatingBar) findViewById(R.id.course_RatingBar);
        course_score = (TextView) findViewById(R.id.course_score);
        course_count = (TextView) findViewById(R.id.course_count);
        teacher = (TextView) findViewById(R.id.teacher);
        course_classify = (TextView) findViewById(R.id.Course_classify);
        course_credit = (TextView) findViewById(R.id.course_credit);
        course_duration = (TextView) findViewById(R.id.Course_Duration);
        course_progress = (TextView) findViewById(R.id.course_progress);
        course_duration_list = (TextView) findViewById(R.id.Course_Duration_list);
        course_progress_list = (TextView) findViewById(R.id.course_progress_list);
        course_description = (TextView) findViewById(R.id.course_description);
        down = (DownloadProgressButton) findViewById(R.id.course_down);
        down.setCurrentText("点击下载");
        down.setShowBorder(true);
        node_listview = (ListView) findViewById(R.id.node_list);
        new PlayVideoCommentController(PlayVideoActivity.this, findViewById(R.id.layout_evaluate), info.getCourseId());

        detail_column.setOnClickListener(this);
        nodeview_column.setOnClickListener(this);
        comment_column.setOnClickListener(this);
        down.setOnClickListener(this);
        course_exam = (Button) findViewById(R.id.course_exam);

        // The exam button shows only for a non-empty exam id other than "0"; the same test is
        // repeated when tabs change and on rotation to portrait.
        if (!TextUtils.isEmpty(info.getExamId()) && !"0".equals(info.getExamId())) {
            course_exam.setVisibility(View.VISIBLE);
        } else {
            course_exam.setVisibility(View.GONE);
        }
        course_exam.setOnClickListener(this);
    }

    /**
     * Wires chapter clicks, installs the player callbacks, starts the login poll when online and
     * logged in, and, when offline, plays the intent's course straight away only if it came from
     * the download list.
     */
    private void initdata() {
        nodeItemAdapter = new NodeItemAdapter(PlayVideoActivity.this);
        node_listview.setAdapter(nodeItemAdapter);
        node_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Clicks before a chapter has been chosen do nothing; a click on the chapter
                // already playing only shows a toast unless auto was set by playVideo.
                if (!TextUtils.isEmpty(node.getNodeId())) {
                    if (node.getNodeId().equals(nodeItemAdapter.getItem(position).getNodeId()) && !auto) {
                        ToastUtil.showToast("该课程已经在播放了！");
                    } else {
                        videoControlView.progressBar.setVisibility(View.VISIBLE);
                        auto = false;
                        nodePosition = position;
                        // Highlights the row, makes it the current node and starts its video;
                        // setUpdateSigleTime then hands the player the course, presenter and
                        // chapter so it can report time for this chapter.
                        nodeItemAdapter.selected(position);
                        node = nodeItemAdapter.getItem(position);
                        LogUtils.e("NODE_POSITION播放下一个章节", node.toString() + "，" + nodePosition);
                        playNextNode(info.getCourseName(), node);
                        videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), node.getNodeName(), node.getNodeId(), node);
                    }
                }
            }
        });

        this.init_node_video();
        // A status above 0 is treated as online here; the thread runs only with a username, and it
        // keeps going until Activity_Survive is cleared or the status comes back "offline".
        if (NetworkStatus.getNetWorkStatus(this) > 0) {
            // 判断用户是否为登录状态
            if (User.getInstance().getUsername() != null) {
                CheckLoginThread mCheckThread = new CheckLoginThread(this);
                mCheckThread.start();
            }
        }

        // Offline, no course-detail request is made, so a downloaded course (intentPosition set)
        // is played with the data carried in the intent.
        if (NetworkStatus.getNetWorkStatus(this) <= 0) {

            if (intentPosition != -1) {
                playVideo(info);
            } else {
                ToastUtil.showToast("网络连接失败.");
            }
        }

    }

    /**
     * Tab switching shows one of the detail, chapter and comment layouts with its cursor and
     * highlighted title, and hides the download button on every tab; the exam button handler
     * checks the course is fully watched before opening the exam.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nodeview_column:
                showComment = false;
                nodeview_column_tx.setTextColor(getResources().getColor(R.color.colorPrimary));
                comment_column_tx.setTextColor(getResources().getColor(R.color.black));
                detail_column_tx.setTextColor(getResources().getColor(R.color.black));
                layout_nodelv.setVisibility(View.VISIBLE);
                layout_detail.setVisibility(View.GONE);
                layout_evaluate.setVisibility(View.GONE);
                cursor1.setVisibility(View.GONE);
                cursor3.setVisibility(View.GONE);
                cursor2.setVisibility(View.VISIBLE);
                down.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.getExamId()) && !"0".equals(info.getExamId())) {
                    course_exam.setVisibility(View.VISIBLE);
                } else {
                    course_exam.setVisibility(View.GONE);
                }
                break;
            case R.id.detail_column:
                showComment = false;
                detail_column_tx.setTextColor(getResources().getColor(R.color.colorPrimary));
                comment_column_tx.setTextColor(getResources().getColor(R.color.black));
                nodeview_column_tx.setTextColor(getResources().getColor(R.color.black));
                layout_detail.setVisibility(View.VISIBLE);
                layout_nodelv.setVisibility(View.GONE);
                layout_evaluate.setVisibility(View.GONE);
                cursor1.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.GONE);
                cursor3.setVisibility(View.GONE);
                down.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.getExamId()) && !"0".equals(info.getExamId())) {
                    course_exam.setVisibility(View.VISIBLE);
                } else {
                    course_exam.setVisibility(View.GONE);
                }
                break;
            case R.id.comment_column:
                showComment = true;
                comment_column_tx.setTextColor(getResources().getColor(R.color.colorPrimary));
                nodeview_column_tx.setTextColor(getResources().getColor(R.color.black));
                detail_column_tx.setTextColor(getResources().getColor(R.color.black));
                layout_evaluate.setVisibility(View.VISIBLE);
                layout_detail.setVisibility(View.GONE);
                layout_nodelv.setVisibility(View.GONE);
                cursor1.setVisibility(View.GONE);
                cursor3.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.GONE);
                down.setVisibility(View.GONE);
                course_exam.setVisibility(View.GONE);
                break;
            case R.id.course_exam:
                // The course counts as finished when its browse score text contains "100", the
                // same test playVideo uses to enable seeking.
                if (info.getBrowseScore() != null && info.getBrowseScore().contains("100")) {
                    if (examListInfo != null) {
                        // Only a compare_date result of 1 opens the exam; any other result shows
                        // the deadline-passed toast.
                        if (TimeUtil.compare_date(examListInfo.getEndTime(), TimeUtil.getNowTime()) == 1) {
                            Intent intent = new Intent(this, ExamContentActivity.class);
                            intent.putExtra(
                                    "examinfo",
                                    examListInfo);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast("考试截止日期已过！");
                        }
                    } else {
                        ToastUtil.showToast("暂无试题！");
                    }
                } else {
                    ToastUtil.showToast("请先学习完课程全部内容！");
                }
                break;
            default:
                break;
        }
    }

    //人脸识别回调
    @Override
    public void faceMatchResult(String result) {
        // Handles the face-match outcome string: "success" resets the attempts and continues
        // according to face_limit_type, "error" reports a network failure and closes the screen on
        // entry, "tokenExpired" refreshes the access token and retries, and any other value counts
        // as a mismatch, which closes the screen on entry and otherwise shows the attempts dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Log.e("faceMatchResult", result);
        if (result.equals("success")) {
            face_fail_overtime = 3;
            if (face_limit_type.equals("for_start")) {
                // On entry, success is what starts loading course details; onCourseDetail then
                // begins playback.
                playVideoPresenter.GetCourseDetail(info.getCourseId());
                if (!User.getInstance().isNoFaceLogin()) {
                    ToastUtil.showToast("人脸验证成功！");
                }
            } else {
                //做章节的验证
                if ("JYAicc".equals(info.getCourseType()) && isNextStudyNeed) {
                    if (node != null) {
                        node.setStatus("C");
                        nodeItemAdapter.notifyDataSetChanged();
                    }
                    nextDialogShow = true;
                    if (mP4TimerTask != null) {
                        mP4TimerTask.cancel();
                        mP4TimerTask = null;
                    }
                    if (nodePosition != -1 && nodePosition + 1 < nodeItemAdapter.getCount()) {
                        final AlertDialog nextDialog = new AlertDialog.Builder(PlayVideoActivity.this).create();
                        nextDialog.setCancelable(false);
                        nextDialog.show();
                        Window window = nextDialog.getWindow();
                        window.setContentView(R.layout.dialog_playnextnode);
                        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
                        btn_confim.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nextDialog.dismiss();
                                nextDialogShow = false;
                                videoControlView.progressBar.setVisibility(View.VISIBLE);
                                Toast.makeText(PlayVideoActivity.this, "正在准备下一个章节", Toast.LENGTH_SHORT).show();
                                nodePosition += 1;
                                LogUtils.e("NODE_POSITION", node.toString() + "，" + nodePosition);
                                node_listview.performItemClick(node_listview.getChildAt(nodePosition), nodePosition, node_listview.getItemIdAtPosition(nodePosition));
                                videoControlView.startNextVideo();
                            }
                        });
                    } else {
                        videoControlView.videoView.pause();
                        videoControlView.videoPauseImg.setImageResource(R.mipmap.video_play);
                        ToastUtil.showToast("已经是最后一章");
                    }
                    isNextStudyNeed = false;
                }
                // For a periodic check the position is reported first; a single video that has not
                // finished then resumes and gets a fresh seven-minute countdown, because
                // facematch_match cancelled the previous one.
                if (face_limit_type.equals("for_course")) {
                    //同步Mp4和Aicc的播放数据
                    uploadNstdcProgress();
                    if (("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) && !iscomplete) {
                        videoControlView.videoView.start();
                        videoControlView.videoPauseImg.setImageResource(R.mipmap.video_pause);
                        nowTime = 7 * 60 * 1000;
                        allTime = 7 * 60 * 1000;
                        initSevenTimer();
                    }
                } else if (face_limit_type.equals("for_back")) {
                    //同步Mp4和Aicc的播放数据
                    uploadNstdcProgress();
                    finish();
                }
            }
        } else if (result.equals("error")) {
            ToastUtil.showToast("网络连接失败..");
            if (face_limit_type.equals("for_start")){
                finish();
            }
        } else if (result.equals("tokenExpired")) {
            // The token callback below prepares a Looper before showing toasts or dialogs, as its
            // own comments note about running on another thread; on entry it retries the match
            // directly, otherwise it adds back one attempt because the failed try was not the
            // user's doing.
            progressDialog = ProgressDialog.show(this, "", "人脸验证令牌过期，正在重新获取...", true, false);
            APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LogUtils.i("wtf", "AccessToken->" + result.getAccessToken());
                    if (face_limit_type.equals("for_start")) {
                        Looper.prepare();
                        ToastUtil.showToast("获取验证令牌成功！");//toast就会在新线程中显示
                        facematch_match();
                        Looper.loop();
                    } else {
                        if (face_fail_overtime >= 0) {
                            face_fail_overtime = face_fail_overtime + 1;
                            Looper.prepare();
                            DialogFaceLimit("获取验证令牌成功，");
                            Looper.loop();
                        }
                    }
                }
                @Override
                public void onError(FaceError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LogUtils.e("xx", "AccessTokenError:" + error);
                    if (face_limit_type.equals("for_start")) {
                        Looper.prepare();
                        ToastUtil.showToast("获取验证令牌失败！请检查网络");//toast就会在新线程中显示
                        finish();
                        Looper.loop();
                    } else {
                        if (face_fail_overtime >= 0) {
                            face_fail_overtime = face_fail_overtime + 1;
                            Looper.prepare();
                            ToastUtil.showToast("获取验证令牌失败！请检查网络");//toast就会在新线程中显示
                            Looper.loop();
                        }
                    }
                    error.printStackTrace();
                }
            }, PlayVideoActivity.this, Config.apiKey, Config.secretKey);
        } else {
            // A mismatch on entry records the reason under "face_first_in" in the "share"
            // preferences before closing; later mismatches go to the attempts dialog while the
            // counter is not negative.
            if (face_limit_type.equals("for_start")) {
                editor = sharedPreferences.edit();
                editor.putString("face_first_in", "人脸验证失败");
                editor.commit();
                finish();
            } else {
                if (face_fail_overtime >= 0) {
                    DialogFaceLimit("验证失败，");
                }
            }
        }
    }

    //调用人脸识别
    public void facematch_match() {
        // Any running seven-minute countdown is cancelled first; callers that want it again
        // restart it after a successful match.
        if (sevenTimer != null) {
            sevenTimer.cancel();
            sevenTimer = null;
        }
        //人脸识别功能可配置化--判断是否是无人脸登录
        if (!User.getInstance().isNoFaceLogin()) {
            String face_image = sharedPreferences.getString("face_image", "");
            File file = new File(face_image);
            if (!file.exists()) {
                showFaceImgDialog(PlayVideoActivity.this);
            } else {
                //随机一个进行验证
                int rndint = new Random().nextInt(10);
                if (rndint % 2 == 0) {
                    Intent intent = new Intent(this, FaceDetectExpActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MATCH);
                } else {
                    Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MATCH);
                }
            }
        } else {
            faceMatchResult("success");
        }
    }

    //同步视频微课的播放数据
    private void uploadNstdcProgress() {
        // Reports the current player position for the course type: single videos send it both as
        // milliseconds and as an HHmmss string, chapter courses send it with the current node and
        // its index, and only when the adapter holds chapters.
        int ms = videoControlView.videoView.getCurrentPosition();
        //同步Mp4和Aicc的播放数据
        if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // Subtracting the raw offset cancels the local zone applied by format, so the
            // milliseconds print as elapsed time; for example 3725000 ms becomes "01:02:05" and
            // then "010205".
            String hms = formatter.format(ms - TimeZone.getDefault().getRawOffset());// 此处包含了时区转换
            String uptime = hms.replace(":", "").replace(" ", "");
            LogUtils.e("uptime", "ms==" + ms + " hms==" + hms + "uptime==" + uptime);
            playVideoPresenter.uploadTimeNode(uptime, info.getCourseId(), ms);
        }
        if ("JYAicc".equals(info.getCourseType())) {
            if (nodeItemAdapter.getNodeList() != null && nodeItemAdapter.getNodeList().size() > 0) {
                playVideoPresenter.postUserStudyData(info.getCourseId(), node, ms, nodePosition);
            }
        }
    }

    /**
     * Fills the detail views from info and starts playback. avgScore must parse as a float, or
     * parseFloat throws. Credit without a decimal point gets ".0" appended, so "2" shows "2.0"
     * while "1.5" stays as is.
     */
    public void playVideo(CourseInfo info) {
        String avgScore = info.getAvgScore();
        float score = Float.parseFloat(avgScore);
        course_score.setText(info.getAvgScore() + "分");
        course_ratingBar.setStar(score);
        course_count.setText(info.getUserCount() + "人学过");
        course_classify.setText(info.getChannelName());
        course_description.setText(info.getDescription());
        courseName.setText(info.getCourseName());
        teacher.setText("讲师: " + info.getTeacherName());
        if (info.getCredit().contains(".")) {
            course_credit.setText("" + info.getCredit());
        } else {
            course_credit.setText(info.getCredit() + ".0");
        }
        course_duration.setText(info.getDuration() + "分钟");
        course_duration_list.setText(info.getDuration() + "分钟");
        course_progress.setText(info.getBrowseScore());
        course_progress_list.setText(info.getBrowseScore());
        videoControlView.videoControl_title.setText(info.getCourseName());

        //判断视频播放类型
        if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
            nodeview_column.setVisibility(View.GONE);
            detail_column.setVisibility(View.VISIBLE);
            cursor1.setVisibility(View.VISIBLE);
            layout_detail.setVisibility(View.VISIBLE);
            layout_nodelv.setVisibility(View.GONE);

            String extensionName = Filehelper.getInstance().getExtensionName(info.getOnlineUrl());
            String filePath = AppConstants.downrootPath + info.getCourseName() + "/" + info.getCourseName() + "." + extensionName;
            boolean fileExists = Filehelper.getInstance().fileIsExists(filePath);

            if (fileExists) {
                videoControlView.start(filePath);
            } else {
                if (info.getOnlineUrl().startsWith("http")) {
                    videoControlView.start(info.getOnlineUrl());
                } else {
                    videoControlView.start(uriHead + info.getOnlineUrl());
                }
            }

            //从上次播放位置继续
            int lastLocation = 0;
            if (!TextUtils.isEmpty(info.getLastLocation()) && !"".equals(info.getLastLocation())) {
                lastLocation = (int) Double.parseDouble(info.getLastLocation()) * 1000;
            }

            videoControlView.videoView.seekTo(lastLocation);
            //判断是否播放完成可以拖放
            if (info.getBrowseScore() != null && info.getBrowseScore().contains("100")) {
                videoControlView.videoSeekBar.setEnabled(true);
            } else {
                videoControlView.videoSeekBar.setEnabled(false);
            }

            videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), info.getCourseName(), info.getCourseId() + "", null);

        } else if ("JYAicc".equals(info.getCourseType())) {

            //处理视频播放逻辑
            if (NetworkStatus.getNetWorkStatus(this) < 0) { //如果不是在线访问
                nodeList = info.getNodeList();
                nodeItemAdapter.setData(nodeList);

                if (intentPosition != -1) {
                    node = nodeList.get(intentPosition);
                    nodePosition = intentPosition;
                } else {
                    int savedPosition = nodeSaveDao.findPosition(info.getCourseId());
                    if (savedPosition != -1) {
                        node = nodeList.get(savedPosition);
                        nodePosition = savedPosition;
                    }
                }
            } else {  //在正常访问网络
                if (intentPosition == -1) { //不是从点击下载列表进来的情况
                    for (int position = 0; position < nodeList.size(); position++) {
                        if (info.getLastNodeId() == null) {
                            node = nodeList.get(0);
                            nodePosition = 0;
                            break;
                        }
                        if (info.getLastNodeId().equals(nodeList.get(position).getNodeId())) {
                            node = nodeList.get(position);
                            nodePosition = position;
                            break;
                        }
                    }
                } else {  //从点击下载列表进来的情况
                    node = nodeList.get(intentPosition);
                    nodePosition = intentPosition;
                }
                LogUtils.e("onCourseDetail", node.toString() + "nodePosition" + nodePosition);
            }
            // performItemClick routes through the list click handler, which plays the chosen
            // chapter; auto lets that handler accept the chapter even though node already points
            // at it.
            auto = true;
            //此方式回激活listview中view的点击事件
            node_listview.performItemClick(node_listview.getChildAt(nodePosition), nodePosition, node_listview.getItemIdAtPosition(nodePosition));
        } else {
            ToastUtil.showToast("视频类型不正确");
        }
    }

    /**
     * Installs three player callbacks: on completion, on first start and on the play/pause button.
     * Completion treats chapter courses and single videos differently and alternates by
     * nodePosition parity: even positions move on directly, odd ones require a face check first.
     */
    public void init_node_video() {
        videoControlView.setVideoCompelteListener(new ChnnelCallBack.VideoCompelteInterface() {
            @Override
            public void VideoCompelteListener() {
                iscomplete = true;
                // For example, finishing chapter 0 or 2 shows the next-chapter dialog at once,
                // while finishing chapter 1 or 3 sets isNextStudyNeed and runs a "for_course" face
                // check, after which faceMatchResult shows the same dialog on success. For single
                // videos nodePosition stays -1, and -1 % 2 is -1, so completion starts a face
                // check.
                if (nodePosition % 2 == 0) {
                    if ("JYAicc".equals(info.getCourseType())) {
                        //如果是aicc的微课视频
                        if (node != null) {
                            node.setStatus("C");
                            nodeItemAdapter.notifyDataSetChanged();
                        }
                        nextDialogShow = true;
                        if (mP4TimerTask != null) {
                            mP4TimerTask.cancel();
                            mP4TimerTask = null;
                        }
                        final AlertDialog nextDialog = new AlertDialog.Builder(PlayVideoActivity.this).create();
                        nextDialog.setCancelable(false);
                        nextDialog.show();
                        Window window = nextDialog.getWindow();
                        window.setContentView(R.layout.dialog_playnextnode);
                        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
                        btn_confim.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nextDialog.dismiss();
                                nextDialogShow = false;
                                if (nodePosition != -1 && nodePosition + 1 < nodeItemAdapter.getCount()) {
                                    nodePosition += 1;
                                    videoControlView.progressBar.setVisibility(View.VISIBLE);
                                    Toast.makeText(PlayVideoActivity.this, "正在准备下一个章节", Toast.LENGTH_SHORT).show();
                                    node_listview.performItemClick(node_listview.getChildAt(nodePosition), nodePosition, node_listview.getItemIdAtPosition(nodePosition));
                                    videoControlView.videoView.start();
                                    videoControlView.videoPauseImg.setImageResource(R.mipmap.video_pause);
                                } else {
                                    videoControlView.videoView.pause();
                                    videoControlView.videoPauseImg.setImageResource(R.mipmap.video_play);
                                    ToastUtil.showToast("已经是最后一章");
                                }
                            }
                        });
                        isNextStudyNeed = false;
                    }
                    //同步Mp4和Aicc的播放数据
                    if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
                        course_progress.setText("100%");
                        //当播放时长至最后时设置seekbar可用
                        videoControlView.videoSeekBar.setEnabled(true);
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        if (mP4TimerTask != null) {
                            mP4TimerTask.cancel();
                            mP4TimerTask = null;
                        }
                    }
                    if (sevenTimer != null) {
                        sevenTimer.cancel();
                        sevenTimer = null;
                    }
                    uploadNstdcProgress();
                } else {
                    isNextStudyNeed=true;
                    face_limit_type="for_course";
                    facematch_match();
                }
            }
        });
        // Single videos start the seven-minute countdown when playback first starts, and the play
        // button starts or cancels it depending on whether the video is playing after the tap.
        videoControlView.setVideoStartInterface(new ChnnelCallBack.VideoStartInterface() {
            @Override
            public void VidoeStartListener() {
                //Mp4七分钟后人脸验证
                if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
                    face_limit_type = "for_course";
                    initSevenTimer();
                }
            }
        });
        videoControlView.setVideoPlayBtnInterface(new ChnnelCallBack.VideoPlayBtnInterface() {
            @Override
            public void VidoePlayBtnListener() {
                if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
                    if (videoControlView.videoView.isPlaying()) {
                        face_limit_type = "for_course";
                        initSevenTimer();
                    } else {
                        if (sevenTimer != null) {
                            sevenTimer.cancel();
                            sevenTimer = null;
                        }
                    }
                }
            }
        });
    }

    //处理7分钟提示问题
    private void initSevenTimer() {
        // Restarts the countdown that triggers a periodic face check. It does nothing when the
        // progress label contains "100", which onCourseProgress and the completion listener keep
        // up to date. Less than a second left counts as used up, so a fresh 7 minutes (420000 ms)
        // is used; otherwise the countdown resumes from nowTime. Each one-second tick stores the
        // time left, and on finish the face check runs.
        if (sevenTimer!=null){
            sevenTimer.cancel();
            sevenTimer = null;
        }
        if (course_progress.getText().toString().contains("100")) {
            if (sevenTimer != null) {
                sevenTimer.cancel();
                sevenTimer = null;
            }
        } else {
            if (nowTime < 1000) {
                allTime = 7 * 60 * 1000;
            } else {
                allTime = nowTime;
            }
            // 总时间allTime，每隔INTERVALTIME 执行一次 onTick()
            sevenTimer = new CountDownTimer(allTime, INTERVALTIME) {
                public void onTick(long millisUntilFinished) {
                    nowTime = millisUntilFinished;
                }

                public void onFinish() {
                    nowTime = 0;
                    allTime = 7 * 60 * 1000;
                    facematch_match();
                }
            };
            sevenTimer.start();
        }
    }

    /**
     * Shown when details arrive over mobile data; playback starts only if the user chooses to
     * continue, and declining leaves the screen without a video.
     */
    public void NoWifiAlert(Context ctx) {

        new AlertDialog.Builder(ctx).setTitle("警告").setIcon(android.R.drawable.ic_dialog_alert).setMessage("目前网络状态为:数据流量，是否继续播放视频?").setCancelable(false)
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playVideo(info);
                        dialog.dismiss();
                    }
                }).setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Plays one chapter: a pending reminder task is cancelled, the downloaded file
     * downrootPath/course/nodeId.ext is preferred, and an address containing "http" is used as is,
     * otherwise prefixed with uriHead. Completed chapters ("C") start at 0 with seeking allowed;
     * others resume from their saved time in seconds, truncated then multiplied by 1000, with
     * seeking locked.
     */
    private void playNextNode(String CourseName, NodeBean node) {
        if (mP4TimerTask != null) {
            mP4TimerTask.cancel();
            mP4TimerTask = null;
        }
        String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
        String filepath = AppConstants.downrootPath + CourseName + "/" + node.getNodeId() + "." + extensionName;
        boolean fileExists = Filehelper.getInstance().fileIsExists(filepath);
        if (fileExists) {
            videoControlView.start(filepath);
        } else {
            if (node.getMp4().contains("http")) {
                videoControlView.start(node.getMp4());
            } else {
                videoControlView.start(uriHead + node.getMp4());
                LogUtils.e("playNextNode",uriHead + node.getMp4());
            }
        }

        //是否可以点击进度条拖放
        if (node.getStatus().equals("C")) {
            videoControlView.seekTo(0);
            videoControlView.videoSeekBar.setEnabled(true);
        } else {
            videoControlView.videoSeekBar.setEnabled(false);
            int seekTime = 0;
            if (node.getTime() != null && !node.getTime().equals("")) {
                seekTime = (int) Double.parseDouble(node.getTime()) * 1000;
            }
            videoControlView.seekTo(seekTime);
        }
    }

    //单点登录
    public void showDialog() {
        // Shown when the login poll finds the account offline. Playback is stopped, and confirming
        // cancels every pending download in MyApplication.downloadInfoMap, resets the user, opens
        // LoginActivity with "NeedCallback" and closes this screen.
        videoControlView.videoView.stopPlayback();
        final AlertDialog alertDialog = new AlertDialog.Builder(GTServiceManager.context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_401);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                for (org.xutils.common.Callback.Cancelable cancelable : MyApplication.downloadInfoMap.values()) {
                    if (cancelable != null) {
                        cancelable.cancel();
                    }
                }//执行取消所有下载请求
                Intent intent = new Intent(GTServiceManager.context, LoginActivity.class);
                User.getInstance().reset();
                intent.putExtra("NeedCallback", true);
                GTServiceManager.context.startActivity(intent);
                finish();
            }
        });
    }

    //录入人脸图片
    public void showFaceImgDialog(Context ctx) {
        // Shown when no stored face image file exists; confirming clears the stored path and opens
        // LoginActivity, where the face can be recorded again.
        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_if_faceimg_exist);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("face_image", null);
                editor.commit();
                Intent intent = new Intent(PlayVideoActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    //人脸识别授权次数
    public void DialogFaceLimit(String message) {
        // Shows the remaining attempts. While attempts remain, confirming runs the face check
        // again. At 0, a back-key check or a single-video check closes the screen, while a chapter
        // course gets 3 attempts back and restarts the current chapter from 0. An entry check at 0
        // takes neither branch.
        final AlertDialog nextDialog = new AlertDialog.Builder(this).create();
        nextDialog.setCancelable(false);
        nextDialog.show();

        Window window = nextDialog.getWindow();
        window.setContentView(R.layout.dialog_face_limit);
        TextView face_limit_title = (TextView) window.findViewById(R.id.face_limit_title);
        face_limit_title.setText(message+"当前验证剩余次数："+face_fail_overtime);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_confim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDialog.dismiss();
                if (face_fail_overtime > 0) {
                    facematch_match();
                } else {
                    if (face_limit_type.equals("for_back")) {
                        finish();
                    } else if (face_limit_type.equals("for_course")) {
                        if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
                            finish();
                        } else {
                            face_fail_overtime = 3;
                            videoControlView.seekTo(0);
                            videoControlView.videoView.start();
                            videoControlView.videoPauseImg.setImageResource(R.mipmap.video_pause);
                        }
                    }
                }
            }
        });
    }

    //考试的弹框
    public void DialogExamConfirm() {
        // Asks whether to take the exam; confirming applies the same exam and deadline checks as
        // the exam button, but not the completion check, since onCourseDetail only shows it for a
        // finished course.
        final AlertDialog nextDialog = new AlertDialog.Builder(this).create();
        nextDialog.setCancelable(false);
        nextDialog.show();
        Window window = nextDialog.getWindow();
        window.setContentView(R.layout.dialog_exam_confirm);

        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDialog.dismiss();
            }
        });
        btn_confim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextDialog.dismiss();
                if (examListInfo != null) {
                    if (TimeUtil.compare_date(examListInfo.getEndTime(), TimeUtil.getNowTime()) == 1) {
                        Intent intent = new Intent(PlayVideoActivity.this, ExamContentActivity.class);
                        intent.putExtra("examinfo", examListInfo);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("考试截止日期已过！");
                    }
                } else {
                    ToastUtil.showToast("暂无试题！");
                }
            }
        });
    }

    /**
     * In landscape the portrait height is remembered once, the window goes full screen and the
     * buttons hide; back in portrait the exam button reappears only when an exam exists and the
     * comment tab is not selected, and the player returns to the saved height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hight == 0) {
                hight = videoControlView.getMeasuredHeight();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setFullScreen();
            down.setVisibility(View.GONE);
            course_exam.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(info.getExamId()) && !"0".equals(info.getExamId())) {
                if (showComment) {
                    course_exam.setVisibility(View.GONE);
                } else course_exam.setVisibility(View.VISIBLE);
            } else {
                course_exam.setVisibility(View.GONE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setNormalScreen(hight);
        }
    }

    /**
     * In portrait, back requires a "for_back" face check, or goes straight to the attempts dialog
     * when none are left, which then closes the screen; in landscape it only rotates to portrait.
     * The key is not passed to super.onKeyDown, so leaving is left to those callbacks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isNextStudyNeed = false;
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                face_limit_type = "for_back";
                if (face_fail_overtime==0){
                    DialogFaceLimit("");
                }else {
                    facematch_match();
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //定时器
    class mP4TimerTask extends TimerTask {
        /**
         * Runs on the Timer thread and only posts a message, so the player and dialog are touched
         * on videoHandler's thread.
         */
        @Override
        public void run() {
            videoHandler.sendEmptyMessage(MP4_VIDEO_REMINDE);
        }
    }

    /**
     * On the reminder message, and only while the video is playing, it pauses through the pause
     * button so the button image stays in step, drops the task, and shows a dialog that reuses the
     * next-chapter layout with its own text.
     */
    private Handler videoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MP4_VIDEO_REMINDE:
                    if (videoControlView.videoView.isPlaying()) {
                        LogUtils.e("MP4_提示");
                        videoControlView.videoPauseBtn.performClick();
                        if (mP4TimerTask != null) {
                            mP4TimerTask.cancel();
                            mP4TimerTask = null;
                            LogUtils.e("handleMessage", "mP4TimerTask清空" + mP4TimerTask);
                        }

                        reminderDialog = new AlertDialog.Builder(PlayVideoActivity.this).create();
                        reminderDialog.setCancelable(false);
                        reminderDialog.show();
                        Window window = reminderDialog.getWindow();
                        window.setContentView(R.layout.dialog_playnextnode);
                        Button btn_confim = (Button) window.findViewById(R.id.btn_confim);
                        TextView dialog_content = (TextView) window.findViewById(R.id.dialog_content);
                        dialog_content.setText("继续播放");
                        btn_confim.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                reminderDialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Each capture result uses up one attempt. A captured image is matched against the enrolled
     * face path through FaceMatchPresenter behind a progress dialog, and the outcome arrives in
     * faceMatchResult. A cancel or timeout closes the screen on entry, a timeout also recording
     * its reason under "face_first_in"; later checks show the attempts dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MATCH && resultCode == RESULT_OK && data != null) {
            face_fail_overtime = face_fail_overtime - 1;
            progressDialog = ProgressDlgUtil.showPD(this, "验证中...");
            String filePath = data.getStringExtra("file_path");
            String savedFacePath = sharedPreferences.getString("face_image", null);
            //filePath为采集的人脸图片路径，savedFacePath为提前录入的图片路径
            LogUtils.e("onActivityResult","filePath="+filePath+"=imagepath1="+savedFacePath);
            faceMatchPresenter.face_match(savedFacePath, filePath);
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == RESULT_CANCELED) {
            LogUtils.e("onActivityResult", "取消检测");
            face_fail_overtime = face_fail_overtime - 1;
            if (face_limit_type.equals("for_start")) {
                finish();
            } else {
                DialogFaceLimit("人脸采集取消，");
            }
        } else if (requestCode == REQUEST_CODE_MATCH && resultCode == FaceDetectExpActivity.RESULT_TIMEOUT) {
            LogUtils.e("onActivityResult", "检测超时");
            face_fail_overtime = face_fail_overtime - 1;
            if (face_limit_type.equals("for_start")) {
                editor = sharedPreferences.edit();
                editor.putString("face_first_in", "人脸采集超时");
                editor.commit();
                finish();
            } else {
                DialogFaceLimit("人脸采集超时，");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Polled by CheckLoginThread. onPause and onDestroy set it false and nothing here sets it
     * back, so the poll ends after the first pause and its posted runnable then only logs.
     */
    private boolean Activity_Survive = true;
    /**
     * Pauses the player and countdown, then, for a logged-in user, saves the position: per chapter
     * in NodeProgressDao (updated when a lookup returns something other than -1, otherwise added),
     * for single videos through saveMp4Progress tagged "online" or "offline", and for a downloaded
     * chapter course the node list with its statuses is written back into DownCourseIndoDao.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Activity_Survive = false;
        if (info != null) {
            videoControlView.videoView.pause();
            videoControlView.videoPauseImg.setImageResource(R.mipmap.video_play);
            if (sevenTimer != null) {
                sevenTimer.cancel();
                sevenTimer = null;
            }
            LogUtils.e("onPause", "onPause");
            if (!TextUtils.isEmpty(User.getInstance().getUsername())) {
                int ms = videoControlView.videoView.getCurrentPosition();
                if (nodeItemAdapter.getNodeList() != null && nodeItemAdapter.getNodeList().size() > 0) {
                    if (nodeProgressDao.findNodeProgress(info.getCourseId(), node.getNodeId()) != -1) {
                        nodeProgressDao.updateNodeProgress(info.getCourseId(), node.getNodeId(), ms);
                    } else {
                        nodeProgressDao.addNodeProgress(User.getInstance().getUsername(), info.getCourseId(), node.getNodeId(), ms);
                    }
                }

                //同步Mp4和Aicc的播放数据
                if ("Mp4".equals(info.getCourseType()) || "JYScorm".equals(info.getCourseType())) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    String hms = formatter.format(ms - TimeZone.getDefault().getRawOffset());// 此处包含了时区转换
                    String uptime = hms.replace(":", "").replace(" ", "");
                    LogUtils.e("uptime", "ms==" + ms + " hms==" + hms + "uptime==" + uptime);
                    playVideoPresenter.saveMp4Progress(uptime, info.getCourseId(), ms, NetworkStatus.getNetWorkStatus(this) > 0 ? "online" : "offline");
                }
                if (intentPosition != -1 && "JYAicc".equals(info.getCourseType())) {
                    info.setNodeList(nodeItemAdapter.getNodeList());
                    downCourseIndoDao.updateDownCoureseInfo(info.getCourseId(), info);
                }
            }
        }
    }

    /**
     * Stops playback and cancels every timer so no callback reaches the closed screen, and removes
     * the activity from MyApplication.activityList, where onCreate added it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Activity_Survive = false;
        //销毁播放资源
        videoControlView.videoView.stopPlayback();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (mP4TimerTask != null) {
            mP4TimerTask.cancel();
            mP4TimerTask = null;
        }
        if (sevenTimer != null) {
            sevenTimer.cancel();
            sevenTimer = null;
        }
        MyApplication.activityList.remove(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores whether the last progress sync succeeded, as reported by PlayVideoPresenter.
     */
    @Override
    public void isSuccess(boolean isSuccess) {
        isSyncStudyData = isSuccess;

    }

    /**
     * Replaces info and the exam with the server's data; the chapter list is reset only for
     * "JYAicc". A status above 0 other than 2 is treated as mobile data and asks before playing. A
     * fully watched course whose exam is not yet passed then shows the exam prompt; on entry the
     * video is also rewound and seeking enabled.
     */
    @Override
    public void onCourseDetail(CourseInfo courseInfo) {
        if (courseInfo != null) {
            info = courseInfo;
            examListInfo = courseInfo.getExam();
            //  混合式课程传过来的参数没有nodelist列表，所以这里需要判断课程类型是不是媒体微课
            if ("JYAicc".equals(courseInfo.getCourseType())) {
                nodeList = courseInfo.getNodeList();
                nodeItemAdapter.setData(nodeList);
            }
            //使用移动数据时先提示
            if (NetworkStatus.getNetWorkStatus(this) > 0 && (NetworkStatus.getNetWorkStatus(this)) != 2) {
                NoWifiAlert(this);
            } else {
                playVideo(courseInfo);
            }
            //学完且考试未合格时弹出考试提示
            if (info.getBrowseScore() != null && info.getBrowseScore().contains("100")
                    && info.getExam() != null && !info.getExam().getStatus().equals("合格")){
                if (face_limit_type.equals("for_course")){
                    DialogExamConfirm();
                }else if(face_limit_type.equals("for_start")){
                    videoControlView.seekTo(0);
                    videoControlView.videoSeekBar.setEnabled(true);
                    DialogExamConfirm();
                }
            }
        } else {
            ToastUtil.showToast("获取课程信息失败");
        }
    }

    /**
     * Stores the progress in info and in both progress labels; initSevenTimer reads the label to
     * decide whether periodic checks still apply.
     */
    @Override
    public void onCourseProgress(String progress) {
        //这里仅仅是学习的进度
        LogUtils.e("onCourseProgress", progress);
        info.setBrowseScore(progress);
        course_progress.setText(info.getBrowseScore());
        course_progress_list.setText(info.getBrowseScore());
    }

    /**
     * A failed detail request closes the screen after showing the message.
     */
    @Override
    public void onCourseCourseFail(String message) {
        ToastUtil.showToast(message);
        finish();
    }

    /**
     * Polls CheckLoginStatus every 30 seconds off the UI thread; a null or other status keeps
     * polling, and interrupts are logged and ignored. Only "offline" breaks the loop while the
     * screen is alive. The Handler is created in the constructor, which initdata calls on the UI
     * thread, so the final runnable runs there.
     */
    class CheckLoginThread extends Thread {
        private Context context;
        private Handler handler;
        public CheckLoginThread(Context context) {
            this.context = context;
            handler = new Handler();
        }
        @Override
        public void run() {
            while (Activity_Survive) {
                try {
                    String status = playVideoPresenter.CheckLoginStatus();
                    if (status == null) {
                        this.sleep(30 * 1000);
                    } else if ("offline".equals(status)) {
                        break;
                    } else {
                        this.sleep(30 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reaching here while the screen is still alive means the account was reported
                    // offline; the position is saved through onPause before the login dialog
                    // appears.
                    if (Activity_Survive) {    //用此判断页面是否存活
                        PlayVideoActivity.this.onPause();
                        PlayVideoActivity.this.showDialog();
                    } else {
                        LogUtils.i("PlayVideoActivity","one Thread is stoped");
                    }
                }
            });
        }
    }
}
