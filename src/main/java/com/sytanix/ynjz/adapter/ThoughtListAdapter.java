/*
 * Renders thought entries through the base adapter's hooks: getLayoutId names the row layout, and
 * loadData writes the month, day, title and publication date of one ThoughtInfo. The publication
 * date comes from getCreateDate, is parsed by getDateWithDateString and is then reformatted inside
 * loadData.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.ThoughtInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThoughtListAdapter extends BaseRecyclerViewAdapter<ThoughtInfo> {
    private Context mContext;

    public  ThoughtListAdapter(Context context){
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_thought_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, ThoughtInfo itemData, int position) {
        TextView monthTV = (TextView) holder.findViewById(R.id.monthTV);
        TextView dayTV = (TextView) holder.findViewById(R.id.dayTV);
        TextView titleTV = (TextView) holder.findViewById(R.id.titleTV);
        TextView timeTV = (TextView) holder.findViewById(R.id.timeTV);
        int month = itemData.getMonth();
        int day = itemData.getDay();
        // %02d pads to two digits, so month 3 becomes "03月" and day 12 stays "12日".
        String monthTime = String.format("%02d月",month);
        String dayTime = String.format("%02d日",day);
        monthTV.setText(monthTime);
        dayTV.setText(dayTime);
        titleTV.setText(itemData.getTitle());
        //时间转换
        try {
            // On a ParseException the trace is printed and the publication line is left unset for
            // this bind.
            Date date = getDateWithDateString(itemData.getCreateDate());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            timeTV.setText("发表日期：" + sdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    //时间转换
    Date getDateWithDateString(String dateString) throws ParseException {
        // Expects the "yyyy-MM-dd HH:mm:ss" pattern and throws ParseException otherwise; loadData
        // keeps only the day part, written with dots.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = dateFormat.parse(dateString);
        return date;
    }
}
