/*
 * Lists public welfare activities with name, address, time range, participants against the limit,
 * and a status label. The label first checks whether the activity has ended by comparing the
 * current time with the end date; only activities not ended get a label from the user's join
 * status.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.PxbInfo;
import com.sytanix.ynjz.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicWelfareListAdapter extends BaseRecyclerViewAdapter<PxbInfo> {

    public PublicWelfareListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_public_welfare;
    }

    @Override
    public void loadData(BaseViewHolder holder, PxbInfo itemData, int position) {
        TextView tvWelfareTitle = (TextView) holder.findViewById(R.id.tv_welfare_title);
        TextView tvWelfareAddress = (TextView) holder.findViewById(R.id.tv_welfare_address);
        TextView tvWelfareTime = (TextView) holder.findViewById(R.id.tv_welfare_time);
        TextView tvWelfareLimitNumber = (TextView) holder.findViewById(R.id.tv_welfare_limit_number);
        TextView tvWelfareStatus = (TextView) holder.findViewById(R.id.tv_welfare_status);

        tvWelfareTitle.setText(itemData.getName());
        tvWelfareAddress.setText(itemData.getAddress());
        tvWelfareTime.setText(formatDate(itemData.getStartDate()) + " ~ " + formatDate(itemData.getEndDate()));
        // Built by concatenation, e.g. 3 applicants and a limit of 10 give "3人已参与/限制名额10人".
        tvWelfareLimitNumber.setText(itemData.getApplyUserCount() + "人已参与/限制名额" + itemData.getUserCount() + "人");

        //和现在时间比对
        if (TimeUtil.compare_date(TimeUtil.getNowTime(), itemData.getEndDate()) == 1) {
            tvWelfareStatus.setText("已结束");
            tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_finish);
            tvWelfareStatus.setTextColor(Color.parseColor("#dd6b6b"));
        } else {
            // A status other than "UnJoin", "UnAudit" or "Join" sets nothing, leaving the label as
            // last bound.
            if ("UnJoin".equals(itemData.getStatus())) {
                tvWelfareStatus.setText("未报名");
                tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_unregister);
                tvWelfareStatus.setTextColor(Color.parseColor("#f89d0e"));
            } else if ("UnAudit".equals(itemData.getStatus())) {
                tvWelfareStatus.setText("待审核");
                tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_examine);
                tvWelfareStatus.setTextColor(Color.parseColor("#24428d"));
            } else if ("Join".equals(itemData.getStatus())) {
                tvWelfareStatus.setText("已报名");
                tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_registered);
                tvWelfareStatus.setTextColor(Color.parseColor("#6abb84"));
            }
        }
    }

    //时间格式化
    private String formatDate(String date) {
        // Converts the stored dash pattern to minute precision; a ParseException leaves the empty
        // string, blanking that side of the time range.
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date time = sdf.parse(date);

            SimpleDateFormat formatSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = formatSdf.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}
