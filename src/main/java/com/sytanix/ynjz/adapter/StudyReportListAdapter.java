/*
 * Renders monthly report entries through the base adapter's hooks: getLayoutId names the row
 * layout, and loadData fills that row for one ReportInfo. Each bind looks the views up again from
 * the holder and sets every field, so nothing carries over from a reused row.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.ReportInfo;

public class StudyReportListAdapter extends BaseRecyclerViewAdapter<ReportInfo> {

    private Context mContext;
    public StudyReportListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_report;
    }

    @Override
    public void loadData(BaseViewHolder holder, ReportInfo itemData, int position) {

        TextView timeTv = (TextView) holder.findViewById(R.id.timeTv);
        TextView nameTv = (TextView) holder.findViewById(R.id.nameTv);
        TextView groupTv = (TextView) holder.findViewById(R.id.groupTv);
        TextView leftNumberTv = (TextView) holder.findViewById(R.id.leftNumberTv);
        TextView middleNumberTv = (TextView) holder.findViewById(R.id.middleNumberTv);
        TextView rightTipTv = (TextView) holder.findViewById(R.id.rightTipTv);
        ImageView passTipIv = (ImageView) holder.findViewById(R.id.passTipIv);
        TextView jiejiaoTv = (TextView) holder.findViewById(R.id.jiejiaoTv);

        timeTv.setText(itemData.getMonth()+"月");
        nameTv.setText(itemData.getUserName());
        groupTv.setText("单位： "+itemData.getGroupName());
        // Appending an empty string turns each credit figure into a String before it reaches
        // setText.
        leftNumberTv.setText(itemData.getCredit()+"");
        middleNumberTv.setText(itemData.getTrainCredit()+"");
        rightTipTv.setText(itemData.getRequiredCredit()+"");
        // Each flag picks one of two fixed outputs, a label for the solution flag and an icon for
        // the pass flag, so both are always overwritten.
        if (itemData.isIsSolution()) {
            jiejiaoTv.setText("| 已解矫");
        } else {
            jiejiaoTv.setText("| 未解矫");
        }
        if (itemData.isIsPassFlag()) {
            passTipIv.setBackgroundResource(R.mipmap.report_yes);
        } else {
            passTipIv.setBackgroundResource(R.mipmap.report_no);
        }

    }
}
