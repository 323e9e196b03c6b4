/*
 * Lists the download nodes of one course and lets each row pause, resume or play its file. A row
 * first shows the values stored in the list, then, if the shared MyApplication.downMap holds a
 * live entry under course name plus download name, that entry's progress, sizes and state replace
 * them, and the state picks the button icon and whether it is enabled. The button flips an entry
 * between states, writes it back into downMap, hands it to DownManager and updates the hosting
 * activity's all-start button. The Context must be a DownNodeActivity, since it is cast to one for
 * these callbacks.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytanix.ynjz.MyApplication;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.DownNodeActivity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.db.DownCourseIndoDao;
import com.sytanix.ynjz.db.DownFileDao;
import com.sytanix.ynjz.downmanager.DownFileInfo;
import com.sytanix.ynjz.downmanager.DownManager;
import com.sytanix.ynjz.utils.Filehelper;
import com.sytanix.ynjz.utils.LogUtils;
import com.sytanix.ynjz.utils.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc  :  下载 的节点信息 适配器
 */
public class DownNodeAdapter extends RecyclerView.Adapter<DownNodeAdapter.DownNoadHolder> {
    private Context mContext;
    private CourseInfo courseInfo;
    /**
     * Holds the list passed to the constructor; rows and the item count are read from it by
     * position.
     */
    private List<DownFileInfo> mDatas = new ArrayList<>();
    private DownFileDao downFileDao;
    private DownCourseIndoDao downCourseIndoDao;

    public DownNodeAdapter(Context mContext, CourseInfo downCourseInfo, List<DownFileInfo> list, DownFileDao downFileDao, DownCourseIndoDao downCourseIndoDao) {
        this.mContext = mContext;
        this.mDatas = list;
        this.courseInfo = downCourseInfo;
        this.downFileDao = downFileDao;
        this.downCourseIndoDao = downCourseIndoDao;
    }

    @Override
    public DownNoadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_downnoad_adapter, parent, false);
        DownNoadHolder holder = new DownNoadHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DownNoadHolder holder, final int position) {
        final DownFileInfo downInfo = mDatas.get(position);
        holder.downnode_title.setText(downInfo.getNodeName());
        holder.downnode_currentsize.setText(downInfo.getCurrentLength());
        holder.downnode_totalsize.setText(downInfo.getSize());
        // Raw progress number with no percent sign; it is overwritten below by either the live
        // entry or the zero values.
        holder.downnode_progress.setText(downInfo.getProgress() + "");

        // downMap keys join course name and download name directly, so course "A" with download
        // "n1" gives "An1"; the button handler builds the same key.
        final DownFileInfo downFileInfo = MyApplication.downMap.get(downInfo.getCourseName() + downInfo.getDownName());
        if (downFileInfo != null) {
            int progress = downFileInfo.getProgress();
            holder.downnode_progressbar.setProgress(progress);
            holder.downnode_progress.setText(progress + "%");
            holder.downnode_currentsize.setText(downFileInfo.getCurrentLength());
            holder.downnode_totalsize.setText(downFileInfo.getSize());
            int state = downFileInfo.getState();
            // State 1 shows the pause icon, states 2 and 3 the start icon, and state 4 the
            // finished icon with the button disabled while asking the activity to hide its
            // all-start layout.
            if (state == 1) {
                holder.downnode_bt.setImageResource(R.mipmap.download_pause);
                holder.downnode_bt.setEnabled(true);
            }
            if (state == 2 || state == 3) {
                holder.downnode_bt.setImageResource(R.mipmap.download_start);
                holder.downnode_bt.setEnabled(true);
            }
            if (state == 4) {
                holder.downnode_bt.setImageResource(R.mipmap.downlaod_finish);
                holder.downnode_bt.setEnabled(false);
                ((DownNodeActivity) mContext).hideAllStartLayout();
            }
        } else {
            // With no live entry the row shows zeros, replacing the stored size and progress
            // values set above, and the enabled start icon.
            holder.downnode_progressbar.setProgress(0);
            holder.downnode_progress.setText("0%");
            holder.downnode_currentsize.setText("0M");
            holder.downnode_totalsize.setText("0M");
            holder.downnode_bt.setImageResource(R.mipmap.download_start);
            holder.downnode_bt.setEnabled(true);
        }
        holder.downnode_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row again by the position captured at bind time; when downMap has no
                // entry yet, the stored list item is used and the put below registers it, so later
                // binds and clicks find the same object.
                DownFileInfo downFile = mDatas.get(position);
                DownFileInfo tempDownFile = MyApplication.downMap.get(downFile.getCourseName() + downFile.getDownName());
                if (tempDownFile == null) {
                    tempDownFile = downFile;
                }
                // States 1 and 3 become 2 and are paused, state 2 becomes 1 and is downloaded, and
                // any other state does nothing; in both branches the new state is stored in
                // downMap before DownManager receives the entry.
                if (tempDownFile.getState() == 1 || tempDownFile.getState() == 3) {
                    LogUtils.e("下载", "pause");
                    tempDownFile.setState(2);
                    MyApplication.downMap.put(tempDownFile.getCourseName() + tempDownFile.getDownName(), tempDownFile);

                    DownManager.getInstance().pause(tempDownFile);
                    //全部开始按钮的状态
                    ((DownNodeActivity) mContext).updateAllStart("");
                } else if (tempDownFile.getState() == 2) {
                    LogUtils.e("下载", "start");
                    tempDownFile.setState(1);
                    MyApplication.downMap.put(tempDownFile.getCourseName() + tempDownFile.getDownName(), tempDownFile);

                    DownManager.getInstance().download(tempDownFile);
                    //全部开始按钮的状态
                    ((DownNodeActivity) mContext).updateAllStart("全部暂停");
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownFileInfo downFile = mDatas.get(position);
                LogUtils.e("播放", position + "downInfo" + downInfo.getDownName() + "DownFile1" + downFile.getDownName());
                String extensionName = Filehelper.getInstance().getExtensionName(downFile.getDownloadUrl());
                // The local path joins the node's SD folder, its download name and the URL's
                // extension, so folder "/d", name "n1" and extension "mp4" give "/d/n1.mp4".
                String nativeFilePath = downFile.getSdPath() + "/" + downFile.getDownName() + "." + extensionName;
                LogUtils.e("nativeFilePath", nativeFilePath);

                // The course passed to the player is reloaded from the database by this adapter's
                // course id, and the row index goes with it as NODEPOSITION.
                CourseInfo courseInfo = downCourseIndoDao.findCourseInfo(DownNodeAdapter.this.courseInfo.getCourseId());
                // Playback starts only if the local file exists or the network status is above 0;
                // otherwise the tap has no effect.
                if (Filehelper.getInstance().fileIsExists(nativeFilePath) || NetworkStatus.getNetWorkStatus(mContext) > 0) {
                    Intent intent = new Intent(MyApplication.getContext(), PlayVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", courseInfo);

                    intent.putExtra("NODEPOSITION", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each row view once when the row is inflated, so binds reuse the references.
     */
    class DownNoadHolder extends RecyclerView.ViewHolder {
        ImageView downnode_bt;
        TextView downnode_title;
        TextView downnode_currentsize;
        TextView downnode_totalsize;
        TextView downnode_progress;
        ProgressBar downnode_progressbar;

        public DownNoadHolder(View view) {
            super(view);
            downnode_bt = (ImageView) view.findViewById(R.id.downnode_bt);
            downnode_title = (TextView) view.findViewById(R.id.downnode_title);
            downnode_currentsize = (TextView) view.findViewById(R.id.downnode_currentsize);
            downnode_totalsize = (TextView) view.findViewById(R.id.downnode_totalsize);
            downnode_progress = (TextView) view.findViewById(R.id.downnode_progress);
            downnode_progressbar = (ProgressBar) view.findViewById(R.id.downnode_progressbar);
        }
    }
}
