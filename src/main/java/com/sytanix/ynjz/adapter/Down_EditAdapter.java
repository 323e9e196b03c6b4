/*
 * Shows downloaded courses with title, teacher, browse score, hours and cover, and supports an
 * edit mode switched by isShow(boolean). In edit mode every row's checkbox is visible; each
 * checkbox click records that row's state by position in checkedRows and reports it to a
 * CheckInterface when one is set. Tapping a row opens DownNodeActivity with that course, but only
 * while edit mode is on.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.DownNodeActivity;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc  :   编辑 课程 适配器
 */
public class Down_EditAdapter extends RecyclerView.Adapter<Down_EditAdapter.DownLoadHolder> {
    private Context mContext;
    private List<CourseInfo> mDatas = new ArrayList<>();
    /**
     * Edit-mode flag, false until isShow(true); read at bind time for checkbox visibility and at
     * tap time to decide whether a row opens its nodes.
     */
    private boolean isShow = false;
    /**
     * Checked rows by position, so a recycled row shows its own course's checkbox state.
     */
    private SparseBooleanArray checkedRows = new SparseBooleanArray();

    public Down_EditAdapter(Context mContext, List<CourseInfo> list) {
        this.mContext = mContext;
        this.mDatas = list;
    }

    @Override
    public DownLoadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_download, parent, false);
        DownLoadHolder holder = new DownLoadHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DownLoadHolder holder, final int position) {
        final CourseInfo courseInfo = mDatas.get(position);
        holder.down_title.setText(courseInfo.getCourseName());
        holder.down_teacher.setText(courseInfo.getTeacherName());
        // Browse score and credit are shown exactly as they arrive, with no unit or formatting
        // added.
        holder.down_progress.setText(courseInfo.getBrowseScore());
        holder.down_credithour.setText(courseInfo.getCredit());
        GlideOptions.displayByUrl(mContext, courseInfo.getCourseImg(), holder.down_image);
        /**
         * 如果是编辑状态那么就显示各个checkbox
         */
        if (isShow) {
            holder.down_ck.setVisibility(View.VISIBLE);
        } else {
            holder.down_ck.setVisibility(View.GONE);
        }
        // SparseBooleanArray returns false for positions never clicked, so new rows start
        // unchecked, and setting it on every bind replaces any state a recycled view still
        // carries.
        holder.down_ck.setChecked(checkedRows.get(position));
        holder.down_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state that is stored and reported.
                checkedRows.put(position, ((CheckBox) v).isChecked());
                // The listener is optional and stays null until setCheckInterface is called.
                // Clicks then only keep the row's state.
                if (checkInterface != null) {
                    checkInterface.checkGroup(position, ((CheckBox) v).isChecked());
                }
            }
        });

        holder.download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside edit mode a tap on the row is ignored.
                if (isShow) {
                    Intent intent = new Intent(mContext, DownNodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CourseListInfo", courseInfo);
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

    /*变为编辑状态*/
    public void isShow(boolean isShow) {
        this.isShow = isShow;
        // Rebinds every row so the visible rows show or hide their checkboxes at once.
        notifyDataSetChanged();
    }

    class DownLoadHolder extends RecyclerView.ViewHolder {
        CheckBox down_ck;
        ImageView down_image;
        TextView down_title;
        TextView down_teacher;
        TextView down_progress;
        TextView down_credithour;
        LinearLayout download_layout;

        public DownLoadHolder(View view) {
            super(view);
            down_ck = (CheckBox) view.findViewById(R.id.download_ck);
            down_image = (ImageView) view.findViewById(R.id.down_image);
            down_title = (TextView) view.findViewById(R.id.down_title);
            down_teacher = (TextView) view.findViewById(R.id.down_teacher);
            down_progress = (TextView) view.findViewById(R.id.down_progress);
            down_credithour = (TextView) view.findViewById(R.id.down_credithour);
            download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
        }
    }


    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position  元素位置
         * @param isChecked 元素选中与否
         */
        void checkGroup(int position, boolean isChecked);
    }

    /**
     * Receiver of checkbox changes, called with the row position and its new checked state.
     */
    private CheckInterface checkInterface;

    /**
     * Passing null stops the reports, while clicks keep updating checkedRows.
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }
}
