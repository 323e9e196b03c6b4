/*
 * Lists psychological assessment records: each row shows the form name, a prefixed assessment date
 * cut to day precision, the test type and a result badge. The badge background is chosen from the
 * record's type, and tapping the badge opens PdfOnlineActivity with the record's PDF address in
 * the "Url" extra.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.PdfOnlineActivity;
import com.sytanix.ynjz.bean.PsychologicalInfoBean;
import com.sytanix.ynjz.utils.TimeUtil;

public class PsychicAssessListAdapter extends BaseRecyclerViewAdapter<PsychologicalInfoBean> {
    public PsychicAssessListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_psychic_assess_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, final PsychologicalInfoBean itemData, int position) {
        TextView tvFormName = (TextView) holder.findViewById(R.id.tv_form_name);
        TextView tvFormTime = (TextView) holder.findViewById(R.id.tv_form_time);
        TextView tvFormType = (TextView) holder.findViewById(R.id.tv_form_type);
        TextView tvFormResult = (TextView) holder.findViewById(R.id.tv_form_result);

        tvFormName.setText(itemData.getName());
        tvFormTime.setText("评测日期:" + TimeUtil.formatTime(itemData.getCreateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        tvFormType.setText("类型：" + itemData.getTestType());

        // The comparison is exact and case-sensitive; a type matching none of the three values
        // sets no background, so a recycled row keeps the badge background of the record it showed
        // before.
        if ("Join".equals(itemData.getType())) {
            //矫正期
            tvFormResult.setBackgroundResource(R.drawable.bg_correction_period_shape);
        } else if ("Middle".equals(itemData.getType())) {
            //接受教育期
            tvFormResult.setBackgroundResource(R.drawable.bg_regular_education_period_shape);
        } else if ("leave".equals(itemData.getType())) {
            //未矫正期
            tvFormResult.setBackgroundResource(R.drawable.bg_uncorrected_period_shape);
        }

        // itemData is final so the anonymous listener can read it; the listener is replaced on
        // every bind, so a tap always opens the PDF of the record the row shows now.
        tvFormResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), PdfOnlineActivity.class).putExtra("Url",itemData.getPdf_url()));
            }
        });
    }

}
