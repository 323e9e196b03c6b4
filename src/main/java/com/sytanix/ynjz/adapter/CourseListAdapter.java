/*
 * Binds CourseInfo items into item_my_course rows through BaseRecyclerViewAdapter, which uses
 * getLayoutId for the row layout and calls loadData for each row. Each row gets a cover sized from
 * its measured width, the course name, the teacher, an exam label, total hours and a colored
 * earned-hours string built by formatUserCredit. The showProgress flag set in the constructor
 * decides for every row whether the browse-score progress section is shown or removed.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.CourseInfo;

/**
 * 普通课程 适配器
 */

public class CourseListAdapter extends BaseRecyclerViewAdapter<CourseInfo> {
    /**
     * Set once in the constructor; when true each row shows the browse-score bar and its label,
     * otherwise that section is set to GONE.
     */
    private boolean showProgress;
    public CourseListAdapter(Context context,boolean showProgress) {
        super(context);
        this.showProgress=showProgress;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_course;
    }

    @Override
    public void loadData(BaseViewHolder holder, CourseInfo itemData,int position) {
        ImageView courseIv=(ImageView) holder.findViewById(R.id.my_courseIv);
        TextView contentTv=(TextView) holder.findViewById(R.id.my_contentTv);
        TextView scoreTv=(TextView) holder.findViewById(R.id.my_scoreTv);
        TextView teacherTv=(TextView) holder.findViewById(R.id.my_teacherTv);
        TextView myExamStatusTv=(TextView) holder.findViewById(R.id.my_examStatuTv);
        TextView myGetScoreTv=(TextView) holder.findViewById(R.id.my_getscoreTv);
        LinearLayout llProgress = (LinearLayout) holder.findViewById(R.id.ll_progress);
        ProgressBar courseProgress = (ProgressBar) holder.findViewById(R.id.course_progress);
        TextView tvProgress = (TextView) holder.findViewById(R.id.tv_progress);
        ViewGroup.LayoutParams layoutParams = courseIv.getLayoutParams();
        // Keeps the cover image at a 5:3 ratio; a measured width of 300px gives a height of (int)
        // 180.0 = 180px. A row not yet measured keeps the layout's height.
        if (courseIv.getMeasuredWidth() > 0) layoutParams.height= (int) (courseIv.getMeasuredWidth()*0.6);
        courseIv.setLayoutParams(layoutParams);
        contentTv.setText(itemData.getCourseName());
        teacherTv.setText("讲师:"+itemData.getTeacherName());
        // A missing exam id and the id "0" both count as no exam; any other value shows the exam
        // label.
        if (TextUtils.isEmpty(itemData.getExamId()) || "0".equals(itemData.getExamId())) {
            myExamStatusTv.setText("无考试");
        } else {
            myExamStatusTv.setText("有考试");
        }
        myGetScoreTv.setText(formatUserCredit(itemData.getUserCredit()));//已获学时

        // Total hours always show a decimal: "3" becomes "3.0学时" and "2.5" stays "2.5学时".
        if(itemData.getCredit().contains(".")) {
            scoreTv.setText(itemData.getCredit()+"学时");//总学时
        }else {
            scoreTv.setText(itemData.getCredit()+".0学时");//总学时
        }
        // The same fallback image is shown while loading and when the load fails.
        Glide.with(getContext()).load(itemData.getCourseImg()).placeholder(R.mipmap.video_no_img).error(R.mipmap.video_no_img).into(courseIv);
        if (showProgress) {
            llProgress.setVisibility(View.VISIBLE);
            courseProgress.setMax(100);
            // The browse score arrives as percent text, so "85.5%" loses its sign, parses to 85.5
            // and truncates to 85 on the 0 to 100 bar, while the label keeps the raw text.
            courseProgress.setProgress((int) Double.parseDouble(itemData.getBrowseScore().replace("%","")));
            tvProgress.setText(itemData.getBrowseScore());
        } else {
            llProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化已获学时
     * @param userCredit   已获学时
     */
    private SpannableString formatUserCredit(String userCredit){
        // Normalizes to one decimal: empty or null becomes "0.0", "2" becomes "2.0", and "1.5" is
        // kept as it is.
        if (TextUtils.isEmpty(userCredit)) {
            userCredit = "0.0";
        }else {
            if (!userCredit.contains(".")) {
                userCredit += ".0";
            }
        }
        String s = "已获" + userCredit + "学时";
        SpannableString spannableString = new SpannableString(s);
        // 创建一个 ForegroundColorSpan 对象，并传递要设置的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff9d04"));
        // 开始位置和结束位置
        int start = 2;
        // The span covers just the number after the two-character prefix 已获; for "2.0" the text is
        // 已获2.0学时 with start 2 and end 5, so only 2.0 takes the color.
        int end = userCredit.length() + 2;
        // 使用 SpannableString 的 setSpan() 方法来设置文字颜色
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
