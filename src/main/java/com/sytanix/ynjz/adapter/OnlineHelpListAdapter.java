/*
 * Fills a list of online help messages: getLayoutId names the row layout and loadData copies each
 * message's title and creation date into that row. The date goes through TimeUtil.formatTime with
 * its stored pattern and a dotted day-only pattern, so the time of day is not shown.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.MessageListBean;
import com.sytanix.ynjz.bean.OnlineHelpNodeBean;
import com.sytanix.ynjz.utils.TimeUtil;

public class OnlineHelpListAdapter extends BaseRecyclerViewAdapter<OnlineHelpNodeBean<MessageListBean>> {
    public OnlineHelpListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_online_help_list;
    }

    @Override
    public void loadData(BaseViewHolder holder, OnlineHelpNodeBean<MessageListBean> itemData, int position) {
        TextView tvOnlineHelpTitle = (TextView) holder.findViewById(R.id.tv_online_help_title);
        TextView tvOnlineHelpTime = (TextView) holder.findViewById(R.id.tv_online_help_time);

        tvOnlineHelpTitle.setText(itemData.getData().getTitle());
        tvOnlineHelpTime.setText(TimeUtil.formatTime(itemData.getData().getCreateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
    }
}
