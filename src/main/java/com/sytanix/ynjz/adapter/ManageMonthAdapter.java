/*
 * Shows a fixed array of month labels as a list and highlights the entry at currentPos. Only
 * months up to the current one can be picked. The current month index is read once in the
 * constructor and serves both as the starting highlight and as the upper limit for taps. An
 * allowed tap is passed to the registered OnMonthItemClickListener, which decides what selecting a
 * month means.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.utils.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

public class ManageMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Zero-based, as Calendar.MONTH returns it, so it lines up with array positions: in April it
     * is 3, which makes positions 0 to 3 selectable.
     */
    private int monthOfYear;//当前月份
    private String[] list;
    Context mContext;
    LayoutInflater mInflater;

    /**
     * Position drawn bold in white; it changes only through setCurrentPos.
     */
    private int currentPos;//当前显示 月份 位置

    public ManageMonthAdapter(Context context, String[] list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        monthOfYear = Calendar.getInstance(Locale.CHINA).get(Calendar.MONTH);
        currentPos = monthOfYear;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_manage_monthpick, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemViewHolder = (ViewHolder) holder;

        itemViewHolder.mText.setText(list[position]);

        // Both branches set bold and color because a recycled row may still carry the highlight of
        // the row it showed before.
        if (position == currentPos) {
            itemViewHolder.mText.getPaint().setFakeBoldText(true);
            itemViewHolder.mText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            itemViewHolder.mText.getPaint().setFakeBoldText(false);
            itemViewHolder.mText.setTextColor(mContext.getResources().getColor(R.color.manage_monthunselect));
        }

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions past the current month get a toast instead of a callback; with
                // monthOfYear at 3, tapping position 4 shows the toast. The listener must be set
                // before any allowed month is tapped, since it is called without a null check.
                if (position > monthOfYear) {
                    ToastUtil.showToast("请选择本月或本月之前的月份");
                } else {
                    mOnItemClickListener.onMonthItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;

        ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.item_month);
        }

    }

    private OnMonthItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnMonthItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public interface OnMonthItemClickListener {
        void onMonthItemClick(int position);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * Only stores the index; the highlight moves once the caller triggers a rebind, for example
     * with notifyDataSetChanged.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }
}
