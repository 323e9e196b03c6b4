/*
 * Fills each notice row with its title, author and creation date, taking the row layout from
 * getLayoutId and relying on BaseRecyclerViewAdapter for the rest. The date arrives as text and is
 * shortened to a dotted day format before display.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.Notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoticeItemAdapter extends BaseRecyclerViewAdapter<Notice> {


    public NoticeItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_notice_item;
    }

    @Override
    public void loadData(BaseViewHolder holder, Notice itemData, int position) {
        TextView noticeTitleTv = (TextView) holder.findViewById(R.id.noticeTitleTv);
        TextView noticeAuthorTv = (TextView) holder.findViewById(R.id.noticeAuthorTv);
        TextView noticeTimeTv = (TextView) holder.findViewById(R.id.noticeTimeTv);
        noticeAuthorTv.setText("作者: " + itemData.getNoticeAuthor());
        noticeTitleTv.setText(itemData.getNoticeTitle());

        // The output keeps only the day, so input in "yyyy-MM-dd HH:mm:ss" form is shown as
        // "yyyy.MM.dd" with the time dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = null;
        try {
            // If parsing throws ParseException, the time view shows the date as it came.
            date = getDateWithDateString(itemData.getNoticeCreatedate());
            noticeTimeTv.setText(sdf.format(date));
        } catch (ParseException e) {
            noticeTimeTv.setText(itemData.getNoticeCreatedate());
            e.printStackTrace();
        }

    }

    /**
     * The input must start with a date and time in this pattern. SimpleDateFormat.parse stops
     * reading after a match, so any trailing text is accepted.
     */
    private Date getDateWithDateString(String dateString) throws ParseException{
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = dateFormat.parse(dateString);
        return date;
    }
}
