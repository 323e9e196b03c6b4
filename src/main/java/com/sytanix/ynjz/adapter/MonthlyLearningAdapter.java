/*
 * Lists one learning summary per month, showing the required and completed hours and whether the
 * month passed. A tap on a month opens MonthlyDetailActivity for it. The list handed to the
 * constructor is kept as the data, so AddHeaderItem, which clears and refills it, changes that
 * same list for whoever passed it in.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.MonthlyDetailActivity;
import com.sytanix.ynjz.bean.LearnRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MonthlyLearningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list created here is replaced by the constructor argument, so the adapter works on
     * the caller's list object.
     */
    List<LearnRecordBean> mDatas =new ArrayList<>();


    public MonthlyLearningAdapter(Context context, List<LearnRecordBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_monthlylearning, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final LearnRecordBean learnRecordBean = mDatas.get(position);

        itemViewHolder.tv_month.setText(learnRecordBean.getMonth()+"月");

        // Hours without a dot get ".0" added so both figures show a decimal: a required value of
        // "8" shows "应完成学时：8.0", while "7.5" is shown unchanged.
        if(learnRecordBean.getRequiredCredit().contains(".")){
            itemViewHolder.tv_MonthRequiredCredit.setText("应完成学时："+learnRecordBean.getRequiredCredit());
        }else{
            itemViewHolder.tv_MonthRequiredCredit.setText("应完成学时："+learnRecordBean.getRequiredCredit()+".0");
        }

        if(learnRecordBean.getCredit().contains(".")){
            itemViewHolder.tv_MonthCredit.setText("实际完成学时："+learnRecordBean.getCredit());
        }else{
            itemViewHolder.tv_MonthCredit.setText("实际完成学时："+learnRecordBean.getCredit()+".0");
        }

        // The pass state comes from the boolean alone, not from comparing the two hour figures.
        if(learnRecordBean.isPass()){
            itemViewHolder.tv_IsPass.setText("是否合格：合格");
        }else{
            itemViewHolder.tv_IsPass.setText("是否合格：不合格");
        }


        // learnRecordBean is final so the click handler can capture the record from this bind;
        // each rebind sets a new handler on the recycled view.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MonthlyDetailActivity.class);
                // MonthlyDetailActivity reads the extra under the key "month", with the same
                // type getMonth returns.
                intent.putExtra("month",learnRecordBean.getMonth());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Replaces all records with the given items. clear and addAll act on the list given to the
     * constructor, so passing that same list here would empty it first and leave nothing to add.
     */
    public void AddHeaderItem(List<LearnRecordBean> items) {
        mDatas.clear();
        mDatas.addAll(0,items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month;
        TextView tv_MonthRequiredCredit;
        TextView tv_MonthCredit;
        TextView tv_IsPass;

        View itemView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_MonthRequiredCredit=itemView.findViewById(R.id.tv_MonthRequiredCredit);
            tv_MonthCredit=itemView.findViewById(R.id.tv_MonthCredit);
            tv_IsPass=itemView.findViewById(R.id.tv_IsPass);

        }
    }

}
