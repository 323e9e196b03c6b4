/*
 * Binds monthly learning-record rows, with recordType choosing the layout. A value of 0 shows
 * finished and required course counts with a progress bar and opens the online study detail. Any
 * other value hides those, shows the training count and opens the public service detail. Both
 * detail screens receive the row's month.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.LearnRecordDetailActivity;
import com.sytanix.ynjz.bean.LearnRecordBean;

import java.util.Calendar;

public class LearnRecordAdapter extends BaseRecyclerViewAdapter<LearnRecordBean> {

    /**
     * Fixed per adapter, so every row takes the same branch in loadData.
     */
    private int recordType;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public LearnRecordAdapter(Context context, int type) {
        super(context);
        this.recordType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_learn_record;
    }

    @Override
    public void loadData(final BaseViewHolder holder, final LearnRecordBean itemData, int position) {
        TextView tvMonth = (TextView) holder.findViewById(R.id.tv_month);
        TextView tvDetail = (TextView) holder.findViewById(R.id.tv_detail);

        TextView tvCompleteCredit = (TextView) holder.findViewById(R.id.tv_complete_credit);
        TextView tvRequireCredit = (TextView) holder.findViewById(R.id.tv_require_credit);
        LinearLayout llRequireCredit = (LinearLayout) holder.findViewById(R.id.ll_require_credit);
        View divideLine = holder.findViewById(R.id.divide_line);

        TextView tvCompleteCount = (TextView) holder.findViewById(R.id.tv_complete_count);
        ProgressBar learnRecordProgress = (ProgressBar) holder.findViewById(R.id.learn_record_progress);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Prefixes the current year and pads a one-digit month, e.g. month 3 becomes the year
        // followed by -03. Longer month strings are used as they are.
        tvMonth.setText(year + "-" + (itemData.getMonth().length() == 1 ? ("0" + itemData.getMonth()) : itemData.getMonth()));


        if (recordType == 0) {
            llRequireCredit.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
            tvCompleteCredit.setText("" + itemData.getFinishCourseCount());
            tvRequireCredit.setText("" + itemData.getRequiredCourseCount());

            tvCompleteCount.setText("实际完成课程数");
            learnRecordProgress.setVisibility(View.VISIBLE);
            // The bar's range follows the required count, e.g. 3 finished of 5 required fills
            // three fifths.
            learnRecordProgress.setMax(itemData.getRequiredCourseCount());
            learnRecordProgress.setProgress(itemData.getFinishCourseCount());

            // The listener captures itemData, so each row opens the detail for its own month.
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearnRecordDetailActivity.startActivityWithOnlineStudy(getContext(), itemData.getMonth());
                }
            });
        } else {
            // tvCompleteCredit is reused here to show the training count, with the required-count
            // group hidden.
            llRequireCredit.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);

            tvCompleteCount.setText("实际完成次数");
            tvCompleteCredit.setText("" + itemData.getTrainCount());

            learnRecordProgress.setVisibility(View.GONE);
            // Same month-based navigation, to the public service detail screen.
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearnRecordDetailActivity.startActivityWithPublicService(getContext(), itemData.getMonth());
                }
            });
        }


    }


    private String supplyCredit(String credit) {
        if (!credit.contains(".")) {
            credit += ".0";
        }
        return credit;
    }

}
