/*
 * Adapts a list of CourseInfo rows for a RecyclerView, with one extra last position kept for the
 * load-more footer. The caller fills rows with AddHeaderItem or AddFooterItem and sets the footer
 * with changeMoreStatus, and each call redraws the whole list. Binding formats credits, progress,
 * type and exam status. A tap goes through openCourse, which checks role and balance before
 * choosing the player.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.MyAccountActivity;
import com.sytanix.ynjz.activity.PlayH5Activity;
import com.sytanix.ynjz.activity.PlayVideoActivity;
import com.sytanix.ynjz.bean.CourseInfo;
import com.sytanix.ynjz.bean.User;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Course rows with one footer row at the end showing the load-more state (0 loading, 2 done and
 * hidden). Tapping a row opens the course: video types in PlayVideoActivity, h5 in
 * PlayH5Activity.
 */
public class CourseFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Rows as copied in by AddHeaderItem and AddFooterItem; later changes to the caller's list
     * don't reach it.
     */
    private final List<CourseInfo> mDatas = new ArrayList<>();
    /**
     * Starts at 2, so the footer is hidden until changeMoreStatus sets another value.
     */
    private int mLoadMoreStatus = 2;

    public CourseFragmentAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all rows.
     */
    public void AddHeaderItem(List<CourseInfo> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the existing ones.
     */
    public void AddFooterItem(List<CourseInfo> items) {
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer: three courses give four positions, and an empty list still
        // has the footer at position 0.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with three courses, position 3 is TYPE_FOOTER and
        // positions 0 to 2 are items.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(mInflater.inflate(R.layout.load_more_footview_layout, parent, false));
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.layout_my_course, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // 2 hides the footer, 0 shows the loading text, and any other value shows the pull-up
            // prompt.
            if (mLoadMoreStatus == 2) {
                footer.loadLayout.setVisibility(View.GONE);
            } else {
                footer.loadLayout.setVisibility(View.VISIBLE);
                footer.loadText.setText(mLoadMoreStatus == 0 ? "正加载更多..." : "上拉加载更多...");
            }
            return;
        }
        ItemViewHolder item = (ItemViewHolder) holder;
        // Position is below mDatas.size() here, because the one position equal to the size is the
        // footer handled above.
        final CourseInfo courseInfo = mDatas.get(position);
        item.courseNameTv.setText(courseInfo.getCourseName());
        item.courseTeacherTv.setText("讲师: " + courseInfo.getTeacherName());
        // Credit and earned credit both pass through withDecimal before the unit is added.
        item.courseScoreTv.setText(withDecimal(courseInfo.getCredit()) + "学时");
        item.getscoreTv.setText("获得" + withDecimal(courseInfo.getUserCredit()) + "学时");
        String progress = courseInfo.getBrowseScore();
        // Cuts the fraction without rounding: "45.67" shows as 45%. Null shows 0%, and a value
        // without a dot is shown as it is.
        if (progress != null && progress.contains(".")) {
            progress = progress.split("\\.")[0] + "%";
        }
        item.courseProgressTv.setText("学习进度:" + (progress == null ? "0%" : progress));
        // Labels match case-sensitively, unlike openCourse; a type other than these three leaves
        // the label's text and color as they were.
        if ("Mp4".equals(courseInfo.getCourseType())) {
            item.courseTypeTv.setText("MP4");
            item.courseTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.course_typeMp4));
        } else if ("JYAicc".equals(courseInfo.getCourseType())) {
            item.courseTypeTv.setText("精品");
            item.courseTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.course_down));
        } else if ("h5".equals(courseInfo.getCourseType())) {
            item.courseTypeTv.setText("H5");
            item.courseTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.course_typeH5));
        }
        // A missing exam and a missing status both read 无考试.
        if (courseInfo.getExam() != null && courseInfo.getExam().getStatus() != null) {
            item.examStatuTv.setText(courseInfo.getExam().getStatus());
        } else {
            item.examStatuTv.setText("无考试");
        }
        Glide.with(mContext).load(courseInfo.getCourseImg()).placeholder(R.mipmap.video_no_img).error(R.mipmap.video_no_img).into(item.courseImgIv);
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourse(mContext, courseInfo);
            }
        });
    }

    private String withDecimal(String credit) {
        if (TextUtils.isEmpty(credit)) {
            return "0.0";
        }
        // Adds ".0" only when there is no dot, so "1.5" stays 1.5 and "3" becomes 3.0; null and
        // empty give "0.0" through TextUtils.isEmpty.
        return credit.contains(".") ? credit : credit + ".0";
    }

    /**
     * Same rules as the other course lists: class admins cannot play, a paying account with a
     * negative balance is sent to top up. MonthDetailAdapter opens its rows here too.
     */
    static void openCourse(Context mContext, CourseInfo courseInfo) {
        // The role check runs first, so a classadmin account is refused even when its balance is
        // negative; the role matches in any letter case.
        if ("classadmin".equalsIgnoreCase(User.getInstance().getRoles())) {
            ToastUtil.showToast("当前账号没有课程播放权限");
            return;
        }
        // Blocks only when payment is on and the balance is below zero; a zero balance still
        // plays.
        if (User.getInstance().isPaymentFlag() && User.getInstance().getAccountAmount() < 0) {
            ToastUtil.showToast("账户余额不足，请先充值");
            mContext.startActivity(new Intent(mContext, MyAccountActivity.class));
            return;
        }
        String courseType = courseInfo.getCourseType();
        // Type names match here in any letter case, so "mp4" and "MP4" both open the video player;
        // a type that matches neither branch does nothing.
        if ("Mp4".equalsIgnoreCase(courseType) || "JYAicc".equalsIgnoreCase(courseType) || "JYScorm".equalsIgnoreCase(courseType)) {
            Intent intent = new Intent(mContext, PlayVideoActivity.class);
            intent.putExtra("CourseId", courseInfo.getCourseId());
            intent.putExtra("info", courseInfo);
            intent.putExtra("examListInfo", courseInfo.getExam());
            mContext.startActivity(intent);
        } else if ("h5".equalsIgnoreCase(courseType)) {
            Intent intent = new Intent(mContext, PlayH5Activity.class);
            if (courseInfo.getOnlineUrl().contains("http")) {
                intent.putExtra("url", courseInfo.getOnlineUrl());
            } else {
                intent.putExtra("url", "http://learning.example/" + courseInfo.getOnlineUrl());
            }
            intent.putExtra("CourseId", courseInfo.getCourseId());
            mContext.startActivity(intent);
        }
    }

    /**
     * Holds the views of one layout_my_course row, looked up once when the holder is created.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView courseScoreTv;
        TextView courseProgressTv;
        ImageView courseImgIv;
        TextView courseTypeTv;
        TextView courseNameTv;
        TextView courseTeacherTv;
        TextView examStatuTv;
        TextView getscoreTv;

        ItemViewHolder(View itemView) {
            super(itemView);
            courseScoreTv = (TextView) itemView.findViewById(R.id.courseScoreTv);
            courseProgressTv = (TextView) itemView.findViewById(R.id.courseProgressTv);
            courseImgIv = (ImageView) itemView.findViewById(R.id.courseImgIv);
            courseTypeTv = (TextView) itemView.findViewById(R.id.courseTypeTv);
            courseNameTv = (TextView) itemView.findViewById(R.id.courseNameTv);
            courseTeacherTv = (TextView) itemView.findViewById(R.id.courseTeacherTv);
            examStatuTv = (TextView) itemView.findViewById(R.id.examStatuTv);
            getscoreTv = (TextView) itemView.findViewById(R.id.getscoreTv);
        }
    }

    /**
     * Holds the views of the load-more footer row from load_more_footview_layout; onBindViewHolder
     * toggles loadLayout and sets loadText.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadText;
        LinearLayout loadLayout;

        FooterViewHolder(View itemView) {
            super(itemView);
            loadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            loadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }
}
