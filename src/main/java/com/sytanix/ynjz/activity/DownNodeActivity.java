/*
 * Lists one course's downloaded and downloading nodes and drives their downloads. Rows come from
 * DownFileDao and are ordered by the course's node list. Every state check and change goes through
 * the live DownFileInfo in MyApplication.downMap, keyed by courseName + downName, because that is
 * the object the running downloads update. While the screen is resumed, a one-second handler loop
 * redraws the adapter so progress shows. A long press deletes a node's file, record and map entry,
 * and the all-start button pauses or resumes every node at once.
 */
package com.sytanix.ynjz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.adapter.DownNodeAdapter;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.NodeBean;
import com.sytanix.ynjz.db.DownCourseIndoDao;
import com.sytanix.ynjz.db.DownFileDao;
import com.sytanix.ynjz.downmanager.DownFileInfo;
import com.sytanix.ynjz.downmanager.DownManager;
import com.sytanix.ynjz.utils.Filehelper;
import com.sytanix.ynjz.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一门课程已下载（及下载中）的节点：点击播放，长按删除，可全部开始/全部暂停
 */
public class DownNodeActivity extends BaseActivity {

    private RelativeLayout ralBack;
    private TextView downNodeTitleTv;
    private LinearLayout downAllStartLayout;
    private TextView downAllStartTv;
    private RecyclerView downNodeRv;
    private CourseInfo courseInfo;
    private List<DownFileInfo> downFileList = new ArrayList<>();
    private DownFileDao downFileDao;
    private DownCourseIndoDao downCourseIndoDao;
    private DownNodeAdapter downNodeAdapter;
    private Handler handler = new Handler();
    // 每秒刷新一次下载进度和状态
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            downNodeAdapter.notifyDataSetChanged();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_node);
        MyApplication.activityList.add(this);
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseListInfo");
        downFileDao = new DownFileDao();
        downCourseIndoDao = new DownCourseIndoDao();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate, so removeAllActivity does not try to finish a screen
        // that is already destroyed.
        MyApplication.activityList.remove(this);
    }

    private void initView() {
        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        downNodeTitleTv = (TextView) findViewById(R.id.downNodeTitleTv);
        downAllStartLayout = (LinearLayout) findViewById(R.id.downAllStartLayout);
        downAllStartTv = (TextView) findViewById(R.id.downAllStartTv);
        downNodeRv = (RecyclerView) findViewById(R.id.downNodeRv);
        downNodeTitleTv.setText(courseInfo.getCourseName());
        downNodeRv.setLayoutManager(new LinearLayoutManager(this));
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downAllStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read from the button text. "全部暂停" (pause all) means pause every
                // active node; any other text means resume every paused one.
                boolean pause = "全部暂停".equals(downAllStartTv.getText().toString());
                for (DownFileInfo info : downFileList) {
                    // Looked up in downMap because the entry there, not the list's copy, is the
                    // object the downloads update.
                    DownFileInfo live = MyApplication.downMap.get(info.getCourseName() + info.getDownName());
                    // States 1 and 3 count as active and become 2 (paused). State 2 is set to 1
                    // before the download restarts. Any other state is left alone.
                    if (pause && (live.getState() == 1 || live.getState() == 3)) {
                        live.setState(2);
                        DownManager.getInstance().pause(live);
                    } else if (!pause && live.getState() == 2) {
                        live.setState(1);
                        DownManager.getInstance().download(live);
                    }
                }
                // The text is set directly to the opposite mode rather than recomputed from the
                // node states.
                updateAllStart(pause ? "全部开始" : "全部暂停");
                downNodeAdapter.notifyDataSetChanged();
            }
        });
        // 长按删除一个节点
        downNodeRv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on each row as it attaches, so both new and recycled rows get the handler.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // NO_POSITION occurs for a row that is being removed or not yet laid out;
                        // such presses are ignored but still consumed by returning true.
                        int position = downNodeRv.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            deleteDialog(position);
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void initData() {
        downFileList.addAll(downFileDao.findDownFiles(courseInfo.getCourseName()));
        // 列表位置即播放器的节点位置（NODEPOSITION），按课程的节点顺序排列
        CourseInfo downCourse = downCourseIndoDao.findCourseInfo(courseInfo.getCourseId());
        if (downCourse != null && downCourse.getNodeList() != null) {
            final List<String> nodeIds = new ArrayList<>();
            for (NodeBean node : downCourse.getNodeList()) {
                nodeIds.add(node.getNodeId());
            }
            // indexOf gives -1 for a node that is no longer in the course, so such files sort
            // first. For example, with nodeIds [a, b, c], files c, x, a sort to x, a, c.
            Collections.sort(downFileList, new Comparator<DownFileInfo>() {
                @Override
                public int compare(DownFileInfo o1, DownFileInfo o2) {
                    return nodeIds.indexOf(o1.getDownName()) - nodeIds.indexOf(o2.getDownName());
                }
            });
        }
        // 本次启动未下载过的节点放入 downMap，显示保存的进度；没有下载请求的视为暂停
        for (DownFileInfo info : downFileList) {
            String key = info.getCourseName() + info.getDownName();
            // Only the first visit in each launch inserts the stored record. A key that is already
            // present keeps its live object with its current progress and state.
            if (!MyApplication.downMap.containsKey(key)) {
                if (info.getState() == 1 || info.getState() == 3) {
                    info.setState(2);
                }
                MyApplication.downMap.put(key, info);
            }
        }
        // updateAllStart("") runs after downMap is filled, so isDownloading sees the live states.
        downNodeAdapter = new DownNodeAdapter(this, courseInfo, downFileList, downFileDao, downCourseIndoDao);
        downNodeRv.setAdapter(downNodeAdapter);
        updateAllStart("");
    }

    /**
     * Returns true when any node of this course has a live state of 1 or 3; nodes missing from
     * downMap are skipped.
     */
    private boolean isDownloading() {
        for (DownFileInfo info : downFileList) {
            DownFileInfo live = MyApplication.downMap.get(info.getCourseName() + info.getDownName());
            if (live != null && (live.getState() == 1 || live.getState() == 3)) {
                return true;
            }
        }
        return false;
    }

    public void hideAllStartLayout() {
        downAllStartLayout.setVisibility(View.GONE);
    }

    /**
     * 全部开始按钮的文字，传空串时按当前下载状态显示
     */
    public void updateAllStart(String text) {
        if (TextUtils.isEmpty(text)) {
            text = isDownloading() ? "全部暂停" : "全部开始";
        }
        downAllStartTv.setText(text);
    }

    private void deleteDialog(final int position) {
        final DownFileInfo info = downFileList.get(position);
        // A key still in downloadInfoMap means a request object is held for this node, so deletion
        // is refused.
        if (MyApplication.downloadInfoMap.containsKey(info.getCourseName() + info.getDownName())) {
            ToastUtil.showToast("请先暂停下载");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("删除")
                .setMessage("确定删除“" + info.getNodeName() + "”？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String extensionName = Filehelper.getInstance().getExtensionName(info.getDownloadUrl());
                        // The file path is sdPath/downName.ext, where ext is taken from the
                        // download URL; the result of delete is not checked.
                        new File(info.getSdPath() + "/" + info.getDownName() + "." + extensionName).delete();
                        // The database row, the live map entry and the list row are all dropped,
                        // so the node neither returns on the next visit nor counts in
                        // isDownloading.
                        downFileDao.delete(info.getCourseName(), info.getDownName());
                        MyApplication.downMap.remove(info.getCourseName() + info.getDownName());
                        downFileList.remove(info);
                        downNodeAdapter.notifyDataSetChanged();
                        updateAllStart("");
                        ToastUtil.showToast("删除成功");
                    }
                })
                .show();
    }
}
