/*
 * Shows recharge records followed by one load-more footer row. getItemCount reports one more than
 * the record count, getItemViewType marks the last position as the footer, and onCreateViewHolder
 * inflates the matching layout. Callers replace the list with AddHeaderItem, append pages with
 * AddFooterItem and set the footer text with changeMoreStatus; refund taps go to the listener from
 * setRefundInterface and row taps open RechargeDetailActivity.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.RechargeDetailActivity;
import com.sytanix.ynjz.bean.RechargeRecordBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer states for changeMoreStatus: the first two show the footer with a prompt or loading
     * text, the last hides its layout.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    /**
     * Starts at NO_LOAD_MORE, so the footer row exists but its layout is hidden until
     * changeMoreStatus sets another state.
     */
    private int mLoadMoreStatus = NO_LOAD_MORE;
    public String clickId = "";
    public int clickposition;

    Context mContext;
    LayoutInflater mInflater;
    List<RechargeRecordBean> mDatas;

    /**
     * Receives the record id and pay type when a refund button is tapped.
     */
    private RefundInterfaceTest refundInterface;
    public interface RefundInterfaceTest{
        void setRefundListener(String id,String payType);
    }
    public RechargeTestAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        // The adapter owns this list and it starts empty, so the first layout shows only the
        // footer row.
        mDatas = new ArrayList<>();
    }
    /**
     * The footer row remains after clearing because getItemCount always adds one.
     */
    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two types, so one of the branches always runs;
        // attachToRoot false takes layout params from the parent without adding the view to it.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_recharge_history, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Indexing mDatas by position is valid because only the last position is a footer,
            // which is always one past the last record.
            final RechargeRecordBean rechargeRecordBean = mDatas.get(position);
            itemViewHolder.recharge_num.setText("订单号："+rechargeRecordBean.getId());
            // Status "5" is shown as a refunded order: refund time, charged icon and a negative
            // amount, e.g. "-50元", with neither the refund button nor the refunded amount.
            if (rechargeRecordBean.getStatus().equals("5")){
                itemViewHolder.recharge_date.setText(rechargeRecordBean.getRefundmentDateTime());
                itemViewHolder.recharge_image.setImageResource(R.mipmap.charged_logo);
                itemViewHolder.recharge_amount.setText("-"+rechargeRecordBean.getTotalPrice()+"元");
                itemViewHolder.btn_Refund.setVisibility(View.GONE);
                itemViewHolder.tv_Refund.setVisibility(View.GONE);
            }else{
                itemViewHolder.recharge_date.setText(rechargeRecordBean.getCreateTime());
                itemViewHolder.recharge_amount.setText("+"+rechargeRecordBean.getTotalPrice()+"元");
                // "1" shows the refund button, and "-3" shows the refunded amount instead. Any
                // other status shows neither.
                if (rechargeRecordBean.getStatus().equals("1")){
                    itemViewHolder.btn_Refund.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_Refund.setVisibility(View.GONE);
                }else if (rechargeRecordBean.getStatus().equals("-3")){
                    itemViewHolder.btn_Refund.setVisibility(View.GONE);
                    itemViewHolder.tv_Refund.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_Refund.setText("已退"+rechargeRecordBean.getRefundmentPrice()+"元");
                }else{
                    itemViewHolder.btn_Refund.setVisibility(View.GONE);
                    itemViewHolder.tv_Refund.setVisibility(View.GONE);
                }
                if (rechargeRecordBean.getPayType().equals("1")) {
                    itemViewHolder.recharge_image.setImageResource(R.mipmap.alipay_logo);
                } else if (rechargeRecordBean.getPayType().equals("2")) {
                    itemViewHolder.recharge_image.setImageResource(R.mipmap.wechat_logo);
                }
            }

            // Listeners are set anew on every bind so that a recycled row acts on the record it
            // now shows.
            itemViewHolder.btn_Refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refundInterface.setRefundListener(rechargeRecordBean.getId(),rechargeRecordBean.getPayType());
                }
            });
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RechargeDetailActivity.class);
                    // The bean goes in as an extra, so RechargeRecordBean must be Serializable or
                    // Parcelable for this putExtra overload to apply.
                    intent.putExtra("RechargeRecordBean",rechargeRecordBean);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A status outside the three constants matches no case and leaves the footer as last
            // bound.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 records getItemCount is 4, so positions 0 to 2 are items and position 3
        // is the footer; with no records position 0 is the footer.
        return (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }
    /**
     * Replaces the whole list with the first page; since it clears first, inserting at index 0 is
     * the same as adding to an empty list.
     */
    public void AddHeaderItem(List<RechargeRecordBean> items) {
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }
    /**
     * Appends the next page after existing records; the full refresh rebinds every row, including
     * the footer now at the new last position.
     */
    public void AddFooterItem(List<RechargeRecordBean> items) {
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }
    /**
     * Stores the state and rebinds all rows so the footer picks up the new text or visibility.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }

    /**
     * Looks up the record row's views once when the holder is created, so each bind only sets
     * values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView recharge_num,recharge_amount,recharge_date,tv_Refund;
        ImageView recharge_image;
        View itemView;
        Button btn_Refund;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            recharge_image = (ImageView) itemView.findViewById(R.id.recharge_image);
            recharge_date = (TextView)itemView.findViewById(R.id.recharge_date);
            recharge_num = (TextView)itemView.findViewById(R.id.recharge_num);
            recharge_amount = (TextView)itemView.findViewById(R.id.recharge_amount);
            btn_Refund = (Button)itemView.findViewById(R.id.btn_Refund);
            tv_Refund = (TextView)itemView.findViewById(R.id.tv_Refund);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLoadText;
        ProgressBar mPbLoad;
        LinearLayout mLoadLayout;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }
    /**
     * Supplies the listener that the refund click handler calls directly.
     */
    public void setRefundInterface(RefundInterfaceTest refundInterface){
        this.refundInterface = refundInterface;
    }
}
