/*
 * Lists public service applications: each row shows the name, applicant, address, a start-to-end
 * time range and a status label. The range joins two formatDate results with " ~ ", and the
 * label's text, background and text colour are all picked from the audit flag.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.PublicServiceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicServiceListAdapter extends BaseRecyclerViewAdapter<PublicServiceInfo> {

    public PublicServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_public_service;
    }

    @Override
    public void loadData(BaseViewHolder holder, PublicServiceInfo itemData, int position) {
        TextView tvWelfareTitle = (TextView) holder.findViewById(R.id.tv_welfare_title);
        TextView tvWelfareAddress = (TextView) holder.findViewById(R.id.tv_welfare_address);
        TextView tvWelfareTime = (TextView) holder.findViewById(R.id.tv_welfare_time);
        TextView tvWelfarePerson = (TextView) holder.findViewById(R.id.tv_welfare_person);
        TextView tvWelfareLimitNumber = (TextView) holder.findViewById(R.id.tv_welfare_limit_number);
        TextView tvWelfareStatus = (TextView) holder.findViewById(R.id.tv_welfare_status);

        tvWelfareTitle.setText(itemData.getName());
        tvWelfarePerson.setText("申请人：" + itemData.getUserName());
        tvWelfareAddress.setText(itemData.getAddress());
        // Each end is formatted separately, so an unparsable start or end becomes an empty string
        // on its side of the tilde while the other side still shows.
        tvWelfareTime.setText(formatDate(itemData.getStartTime()) + " ~ " + formatDate(itemData.getEndTime()));

        //Normal:已通过
        //UnAudit:待审核
        //UnApprove:审核未通过
        //Disable:禁用
        if ("Normal".equals(itemData.getAuditFlag())) {
            tvWelfareStatus.setText("已通过");
            tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_registered);
            tvWelfareStatus.setTextColor(Color.parseColor("#6abb84"));
        } else if ("UnAudit".equals(itemData.getAuditFlag())) {
            tvWelfareStatus.setText("待审核");
            tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_examine);
            tvWelfareStatus.setTextColor(Color.parseColor("#24428d"));
        } else if ("UnApprove".equals(itemData.getAuditFlag())) {
            tvWelfareStatus.setText("审核未通过");
            tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_finish);
            tvWelfareStatus.setTextColor(Color.parseColor("#dd6b6b"));
        } else if ("Disable".equals(itemData.getAuditFlag())) {
            tvWelfareStatus.setText("禁用");
            tvWelfareStatus.setBackgroundResource(R.drawable.bg_welfare_status_finish);
            tvWelfareStatus.setTextColor(Color.parseColor("#dd6b6b"));
        }
    }

    //时间格式化
    private String formatDate(String date) {
        // Same parse-then-format as the sign-in list, but the output pattern stops at minutes,
        // dropping the seconds; a ParseException yields the empty string.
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
