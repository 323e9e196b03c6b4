/*
 * Shows a paged list of courses followed by one footer row whose look reflects the load-more
 * state. AddHeaderItem replaces the data for a fresh load, AddFooterItem appends the next page,
 * and changeMoreStatus switches the footer between a pull-up hint, a loading message and hidden;
 * each of these calls redraws the whole list. A tap on a course records its position and id in
 * public fields, then opens it through CourseFragmentAdapter.openCourse. A partial update carrying
 * a CourseInfo payload refreshes only the progress text of one row.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class MonthDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    LayoutInflater mInflater;
    List<CourseInfo> mDatas;
    /**
     * Starts as NO_LOAD_MORE, so the footer row exists but stays hidden until changeMoreStatus is
     * called.
     */
    private int mLoadMoreStatus = NO_LOAD_MORE;
    /**
     * Set on each course tap, before the course opens. The fields are public, so other code can
     * read which row and which course were opened last.
     */
    public int clickposition;
    public String clickId = "";

    /**
     * Values accepted by changeMoreStatus. Any other value leaves the footer as it was last drawn,
     * because the switch in onBindViewHolder has no default.
     */
    public static final int PULLUP_LOAD_MORE=0;//上拉加载更多
    public static final int LOADING_MORE=1;//正在加载中
    public static final int NO_LOAD_MORE=2;//没有加载更多 隐藏 footview

    private static final int TYPE_ITEM = 0; //普通Item View
    private static final int TYPE_FOOTER = 1;  //脚布局Item View

    public MonthDetailAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    /**
     * Empties the courses, but the footer row remains, so the item count drops to 1.
     */
    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined; getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_my_course, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise the first payload must be a
        // CourseInfo and the row must be an item row. Only the progress text is redrawn; the image
        // and the other views keep what they show.
        if (payloads != null && payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            CourseInfo courseInfo = (CourseInfo) payloads.get(0);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Progress keeps only the whole part and appends a percent sign: "45.67" splits at the
            // dot into "45" and shows "学习进度:45%". A value without a dot is shown as it is, with no
            // percent sign.
            if(courseInfo.getBrowseScore() != null&&courseInfo.getBrowseScore().contains(".")){
                String split = courseInfo.getBrowseScore().split("\\.")[0];
                itemViewHolder.courseProgressTv.setText("学习进度:" + split + "%");
            }else{
                itemViewHolder.courseProgressTv.setText("学习进度:" + courseInfo.getBrowseScore());
            }
            // Storing the payload keeps mDatas in step with the row, so a later full bind shows
            // the same progress.
            mDatas.set(position, courseInfo); //更新数据源
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer rows and item rows share this method; the holder type, chosen through
        // getItemViewType, decides which branch runs.
        if (holder instanceof MonthDetailAdapter.ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final CourseInfo courseInfo = mDatas.get(position);
            // The handler captures the CourseInfo of this bind, while the position is read at tap
            // time through getAdapterPosition.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickposition = holder.getAdapterPosition();
                    clickId = courseInfo.getCourseId();
                    CourseFragmentAdapter.openCourse(mContext, courseInfo);
                }
            });

            itemViewHolder.courseTeacherTv.setText("讲师: " + courseInfo.getTeacherName());
            itemViewHolder.courseNameTv.setText(courseInfo.getCourseName());
            // A credit without a dot gets ".0" appended: "2" becomes "2.0学时", while "1.5" stays
            // "1.5学时".
            if(courseInfo.getCredit().contains(".")){
                itemViewHolder.courseScoreTv.setText(courseInfo.getCredit() + "学时");
            }else{
                itemViewHolder.courseScoreTv.setText(courseInfo.getCredit() + ".0学时");
            }
            // Course types other than these three leave the type label as it was.
            if ("Mp4".equals(courseInfo.getCourseType())) {
                itemViewHolder.courseTypeTv.setText("MP4");
                itemViewHolder.courseTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.course_typeMp4));
            } else if ("JYAicc".equals(courseInfo.getCourseType())) {
                itemViewHolder.courseTypeTv.setText("精品");
                itemViewHolder.courseTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.course_down));
            } else if ("h5".equals(courseInfo.getCourseType())) {
                itemViewHolder.courseTypeTv.setText("H5");
                itemViewHolder.courseTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.course_typeH5));
            }
            if(courseInfo.getBrowseScore() != null&&courseInfo.getBrowseScore().contains(".")){
                String split = courseInfo.getBrowseScore().split("\\.")[0];
                itemViewHolder.courseProgressTv.setText("学习进度:" + split + "%");
            }else{
                itemViewHolder.courseProgressTv.setText("学习进度:" + courseInfo.getBrowseScore());
            }

            // The placeholder shows while the image loads, and the same drawable replaces it if
            // loading fails.
            Glide.with(mContext)
                    .load(courseInfo.getCourseImg())
                    .error(R.mipmap.video_no_img)
                    .placeholder(R.mipmap.video_no_img)
                    .into(itemViewHolder.courseImgIv);
            //判断考试是否为null
            if(courseInfo.getExamId() == null|| courseInfo.getExam() == null){
                // Uses the same text as a null status below, so a row with no exam and an exam
                // without a status look alike.
                itemViewHolder.examStatuTv.setText("无考试");
            }else{
                //判断状态是否为null
                if(courseInfo.getExam().getStatus() != null){
                    itemViewHolder.examStatuTv.setText(courseInfo.getExam().getStatus());
                }else{
                    itemViewHolder.examStatuTv.setText("无考试");
                }
            }
            //判断获得学时是否为null
            if(courseInfo.getUserCredit() == null ){
                // A missing user credit shows as zero earned. Otherwise the same ".0" rule as the
                // course credit applies, so "3" reads "获得3.0学时".
                itemViewHolder.getscoreTv.setText("获得0.0学时");
            }else {
                if(courseInfo.getUserCredit().contains(".")){
                    itemViewHolder.getscoreTv.setText("获得"+courseInfo.getUserCredit()+"学时");
                }else{
                    itemViewHolder.getscoreTv.setText("获得"+courseInfo.getUserCredit()+".0学时");
                }
            }
        }else if(holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            switch (mLoadMoreStatus)
            {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, because getItemCount adds one row. With three
        // courses the count is 4 and position 3 is the footer; with no courses, position 0 is the
        // footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView courseScoreTv;
        TextView courseProgressTv;
        ImageView courseImgIv;
        TextView courseTypeTv;
        TextView courseNameTv;
        TextView courseTeacherTv;
        TextView examStatuTv;
        TextView getscoreTv;

        View itemView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            courseScoreTv = (TextView) itemView.findViewById(R.id.courseScoreTv);
            courseProgressTv = (TextView) itemView.findViewById(R.id.courseProgressTv);
            courseImgIv = (ImageView) itemView.findViewById(R.id.courseImgIv);
            courseTypeTv = (TextView) itemView.findViewById(R.id.courseTypeTv);
            courseNameTv = (TextView) itemView.findViewById(R.id.courseNameTv);
            courseTeacherTv = (TextView) itemView.findViewById(R.id.courseTeacherTv);
            examStatuTv = itemView.findViewById(R.id.examStatuTv);
            getscoreTv = itemView.findViewById(R.id.getscoreTv);
        }
    }

    /**
     * Replaces every course, as for a first page or a refresh. Because the list is cleared first,
     * adding at index 0 is the same as adding to an empty list.
     */
    public void AddHeaderItem(List<CourseInfo> items) {
        mDatas.clear();
        mDatas.addAll(0,items);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing courses, and the footer stays last. notifyDataSetChanged redraws
     * all rows, not only the new ones.
     */
    public void AddFooterItem(List<CourseInfo> items) {
        mDatas.addAll(mDatas.size(),items);
        notifyDataSetChanged();
    }

    /**
     * 更新加载状态
     * @param status
     */
    public void changeMoreStatus(int status)
    {
        // The full redraw is what rebinds the footer row with the new state.
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // footview行数+1
        return mDatas.size()+1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        TextView mTvLoadText;
        ProgressBar mPbLoad;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView)
        {
            super(itemView);

            mTvLoadText=(TextView) itemView.findViewById(R.id.tvLoadText);
            mPbLoad=(ProgressBar) itemView.findViewById(R.id.pbLoad);
            mLoadLayout=(LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }

}
