/*
 * Feeds a RecyclerView with sign-in records plus one trailing footer row that reports paging
 * state. getItemCount adds one slot to the list size, and getItemViewType marks that last slot as
 * the footer. onCreateViewHolder then inflates either the record layout or the footer layout, and
 * onBindViewHolder fills whichever holder it receives. Callers replace the list with
 * AddHeaderItem, append pages with AddFooterItem and switch the footer text with changeMoreStatus;
 * each of these redraws the whole list.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.SignData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states are stored in mLoadMoreStatus and read by the footer branch of
     * onBindViewHolder; any other value leaves the footer as it was last bound.
     */
    public static final int PULLUP_LOAD_MORE=0;
    //正在加载中
    public static final int LOADING_MORE=1;
    //加载完成已经没有更多数据了
    public static final int NO_LOAD_MORE=2;

    /**
     * Starts at the pull-up prompt, so a new adapter shows that footer until changeMoreStatus is
     * called.
     */
    private int mLoadMoreStatus=PULLUP_LOAD_MORE;

    Context mContext;
    LayoutInflater mInflater;
    List<SignData> mDatas;

    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    public SignDetailItemAdapter(Context context) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDatas=new ArrayList<>();
    }

    /**
     * Parses a timestamp in the "yyyy-MM-dd HH:mm:ss" pattern, building a new formatter on each
     * call; a string that does not match throws ParseException to the caller.
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = dateFormat.parse(dateString);
        return date;
    }

    /**
     * Builds a holder matching the type from getItemViewType; for any type other than the two
     * known ones the result is null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_signdetail_item, parent, false);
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
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position is below mDatas.size() here because the only slot past the list is typed as
            // the footer.
            SignData signData = mDatas.get(position);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // Shows only the day: the full timestamp is parsed, then formatted with dots and no
            // time part. If parsing fails, the trace is printed and the date text is not set on
            // this bind.
            try {
                Date dateTime = getDateWithDateString(signData.getSignInDate());
                itemViewHolder.signDetailTimeTv.setText(sdf.format(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The divider is reset to visible on every bind because holders are reused; a half of
            // the day that is wholly empty hides it again below. For example, a record with both
            // afternoon entries null hides the afternoon block and the divider, while the morning
            // block stays.
            itemViewHolder.dividerView.setVisibility(View.VISIBLE);

            //如果上午两个都为空隐藏整条view
            if(signData.getAmSignIn() == null && signData.getAmSignOut() == null) {
                itemViewHolder.amSignLl.setVisibility(View.GONE);  //注意这里不能用invisible，否则就会占据空间
                itemViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                itemViewHolder.amSignLl.setVisibility(View.VISIBLE);
                //上午签到信息
                if(signData.getAmSignIn() != null) {
                    // A present entry whose flag is the string "false" gets the grey unsigned
                    // badge; any other flag value gets the green signed badge.
                    itemViewHolder.amSignInLl.setVisibility(View.VISIBLE);
                    if(signData.getAmSignIn().getSignFlag().equals("false")) {
                        itemViewHolder.amInTv.setText("未签");
                        itemViewHolder.amInTv.setBackgroundResource(R.drawable.gray_style);
                    } else {
                        itemViewHolder.amInTv.setText("已签");
                        itemViewHolder.amInTv.setBackgroundResource(R.drawable.green_style);
                    }
                } else {
                    itemViewHolder.amSignInLl.setVisibility(View.GONE);
                }
                if(signData.getAmSignOut() != null) {
                    itemViewHolder.amSignOutLl.setVisibility(View.VISIBLE);
                    if(signData.getAmSignOut().getSignFlag().equals("false")) {
                        itemViewHolder.amOutTv.setText("未签");
                        itemViewHolder.amOutTv.setBackgroundResource(R.drawable.gray_style);
                    } else {
                        itemViewHolder.amOutTv.setText("已签");
                        itemViewHolder.amOutTv.setBackgroundResource(R.drawable.green_style);
                    }
                } else {
                    // A missing sign-out is made invisible rather than gone, so it keeps its space
                    // in the row, while a missing sign-in above is removed from the layout.
                    itemViewHolder.amSignOutLl.setVisibility(View.INVISIBLE);
                }

            }



            //如果下午两个都为空隐藏整条view
            if(signData.getPmSignIn() == null && signData.getPmSignOut() == null) {
                itemViewHolder.pmSignLl.setVisibility(View.GONE);  //注意这里不能用invisible，否则就会占据空间
                itemViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                // Same rules as the morning block, applied to the afternoon entries.
                itemViewHolder.pmSignLl.setVisibility(View.VISIBLE);
                if(signData.getPmSignIn() != null) {
                    itemViewHolder.pmSignInLl.setVisibility(View.VISIBLE);
                    if(signData.getPmSignIn().getSignFlag().equals("false")) {
                        itemViewHolder.pmInTv.setText("未签");
                        itemViewHolder.pmInTv.setBackgroundResource(R.drawable.gray_style);
                    } else {
                        itemViewHolder.pmInTv.setText("已签");
                        itemViewHolder.pmInTv.setBackgroundResource(R.drawable.green_style);
                    }
                } else {
                    itemViewHolder.pmSignInLl.setVisibility(View.GONE);
                }
                if(signData.getPmSignOut() != null) {
                    itemViewHolder.pmSignOutLl.setVisibility(View.VISIBLE);
                    if(signData.getPmSignOut().getSignFlag().equals("false")) {
                        itemViewHolder.pmOutTv.setText("未签");
                        itemViewHolder.pmOutTv.setBackgroundResource(R.drawable.gray_style);
                    } else {
                        itemViewHolder.pmOutTv.setText("已签");
                        itemViewHolder.pmOutTv.setBackgroundResource(R.drawable.green_style);
                    }
                } else {
                    itemViewHolder.pmSignOutLl.setVisibility(View.INVISIBLE);
                }
            }


        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer reads mLoadMoreStatus at bind time, which is why changeMoreStatus has to
            // notify the adapter. The no-more state hides the inner layout, not the footer row
            // itself.
            switch(mLoadMoreStatus){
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

    /**
     * The last slot is always the footer. With three records getItemCount is 4, so position 3
     * returns TYPE_FOOTER and positions 0 to 2 are records; an empty list yields only the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Replaces all records with the given list rather than prepending, so it suits a first load or
     * a refresh.
     */
    public void AddHeaderItem(List<SignData> items) {
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<SignData> items) {
        // Appends after the existing records; the footer moves down because its position is
        // derived from the list size.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

//updates footer view
    public void changeMoreStatus(int status){
        // Only the footer depends on this value, but the whole list is redrawn.
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer slot.
        return mDatas.size()+1;
    }

    /**
     * Holds the record row's date text, the four badges, their containers, the two half-day blocks
     * and the divider, all looked up once when the row is inflated.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView signDetailTimeTv, amInTv, amOutTv, pmInTv, pmOutTv;
        LinearLayout amSignInLl, amSignOutLl, pmSignInLl, pmSignOutLl, amSignLl, pmSignLl;

        //getItemViewType返回TYPE_ITEM时的item view
        View itemView;
        View dividerView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            signDetailTimeTv = (TextView) itemView.findViewById(R.id.signDetailTimeTv);
            amInTv = (TextView) itemView.findViewById(R.id.amInDetailTv);
            amOutTv = (TextView) itemView.findViewById(R.id.amOutDetailTv);
            pmInTv = (TextView) itemView.findViewById(R.id.pmInDetailTv);
            pmOutTv = (TextView) itemView.findViewById(R.id.pmOutDetailTv);

            amSignInLl = (LinearLayout) itemView.findViewById(R.id.amSignInLl);
            amSignOutLl = (LinearLayout) itemView.findViewById(R.id.amSignOutLl);
            pmSignInLl = (LinearLayout) itemView.findViewById(R.id.pmSignInLl);
            pmSignOutLl = (LinearLayout) itemView.findViewById(R.id.pmSignOutLl);

            amSignLl = (LinearLayout) itemView.findViewById(R.id.amSignLl);
            pmSignLl = (LinearLayout) itemView.findViewById(R.id.pmSignLl);

            dividerView = itemView.findViewById(R.id.dividerView);
        }
    }


    /**
     * Holds the footer's prompt text, progress bar and the layout that wraps them; hiding that
     * layout is how the no-more-data state is shown.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        TextView mTvLoadText;
        ProgressBar mPbLoad;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText=(TextView)itemView.findViewById(R.id.tvLoadText);
            mPbLoad=(ProgressBar)itemView.findViewById(R.id.pbLoad);
            mLoadLayout=(LinearLayout)itemView.findViewById(R.id.loadLayout);
        }
    }
}
