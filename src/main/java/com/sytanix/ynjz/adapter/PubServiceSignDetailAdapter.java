/*
 * Lists sign-in records of a public service: each row shows the sign-in position and the sign-in
 * time, rewritten by formatDate from the dash pattern into a form with Chinese unit characters
 * that keeps the seconds.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.PubServiceSignDetailInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PubServiceSignDetailAdapter extends BaseRecyclerViewAdapter<PubServiceSignDetailInfo> {

    public PubServiceSignDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pubservice_sign_detail;
    }

    @Override
    public void loadData(BaseViewHolder holder, PubServiceSignDetailInfo itemData, int position) {
        TextView timeTv = (TextView) holder.findViewById(R.id.timeTv);
        TextView addressTv = (TextView) holder.findViewById(R.id.addressTv);

        timeTv.setText(formatDate(itemData.getSignInTime()));
        addressTv.setText(itemData.getPosition());
    }

    //时间格式化
    private String formatDate(String date) {
        // Parses with the dash pattern, then formats with the output pattern; if parsing throws
        // ParseException the stack trace is printed and the initial empty string is returned, so
        // the row shows a blank time. Only ParseException is caught.
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date time = sdf.parse(date);

            SimpleDateFormat formatSdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            result = formatSdf.format(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }
}
