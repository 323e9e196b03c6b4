/*
 * Binds user location rows: name, group, address, latest time and a user-type label. A per-item
 * exception flag switches the row between a red and a blue colour scheme. isChild decides whether
 * the history button shows and where it leads. Outside child mode it opens the location list for
 * the row's user id. In child mode it opens the map screen like the location button, which passes
 * longitude, latitude and address.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.jylib.base.BaseRecyclerViewAdapter;
import com.sytanix.ynjz.R;
import com.sytanix.ynjz.activity.LocationListActivity;
import com.sytanix.ynjz.activity.LocationManagerActivity;
import com.sytanix.ynjz.bean.LocationInfo;

public class LocationListAdapter extends BaseRecyclerViewAdapter<LocationInfo>
{
    private Context mContext;
    /**
     * Set once per adapter, so every row shares the same history behaviour.
     */
    private boolean isChild = false;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public LocationListAdapter(Context context,boolean isChild)
    {
        super(context);
        // Kept for starting activities from the click handlers.
        mContext = context;
        this.isChild = isChild;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_location;
    }

    @Override
    public void loadData(BaseViewHolder holder, final LocationInfo itemData, int position)
    {
        CardView cardView = (CardView) holder.findViewById(R.id.cardView);
        View left_line = holder.findViewById(R.id.left_line);
        TextView name = (TextView) holder.findViewById(R.id.name);
        View center_line = holder.findViewById(R.id.center_line);
        TextView groupName = (TextView) holder.findViewById(R.id.groupName);
        TextView address = (TextView) holder.findViewById(R.id.address);
        TextView time = (TextView) holder.findViewById(R.id.time);
        TextView childType = (TextView) holder.findViewById(R.id.childType);
        TextView history = (TextView) holder.findViewById(R.id.history);
        TextView location = (TextView) holder.findViewById(R.id.location);

        // Both branches set every coloured property, so a row view bound again for another item
        // keeps nothing of the previous scheme. The location text stays red in both; only its
        // background changes.
        if (itemData.isExceptionFlag())
        {
            cardView.setBackgroundColor(Color.parseColor("#fff4f3"));
            center_line.setBackgroundColor(Color.parseColor("#ea3e11"));
            groupName.setTextColor(Color.parseColor("#ea3e11"));
            left_line.setBackgroundResource(R.drawable.location_red);
            history.setTextColor(Color.parseColor("#ea3e11"));
            location.setTextColor(Color.parseColor("#ea3e11"));
            history.setBackgroundResource(R.drawable.location_error_bg);
            location.setBackgroundResource(R.drawable.location_error_bg);
        } else
        {
            cardView.setBackgroundColor(Color.parseColor("#ffffff"));
            center_line.setBackgroundColor(Color.parseColor("#2b6eb7"));
            groupName.setTextColor(Color.parseColor("#2b6eb7"));
            left_line.setBackgroundResource(R.drawable.location_blue);
            history.setTextColor(Color.parseColor("#2b6eb7"));
            location.setTextColor(Color.parseColor("#ea3e11"));
            history.setBackgroundResource(R.drawable.location_ckls_bg);
            location.setBackgroundResource(R.drawable.location_ckdt_bg);
        }

        name.setText(itemData.getUserName());
        groupName.setText(itemData.getGroupName());
        address.setText("登录地址："+itemData.getPosition());
        time.setText("最新时间："+itemData.getCreateTime());
        // Only the exact string Admin counts as administrator; any other value, including other
        // letter case, shows the student label.
        if (itemData.getUserType().equals("Admin"))
        {
            childType.setText("用户类型：管理员");
        } else
        {
            childType.setText("用户类型：学员");
        }

        if (isChild)
        {
            // INVISIBLE rather than GONE, so the button still takes its place in the row layout.
            history.setVisibility(View.INVISIBLE);
        } else
        {
            history.setVisibility(View.VISIBLE);
        }

        history.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent;
                // Child mode sends the same three extras as the location button. Otherwise only
                // the user id goes to the list screen, under USER_ID.
                if (isChild)
                {
                    intent = new Intent(mContext, LocationManagerActivity.class);
                    intent.putExtra("Longitude",itemData.getLongitude());
                    intent.putExtra("Latitude",itemData.getLatitude());
                    intent.putExtra("address",itemData.getPosition());
                } else
                {
                    intent = new Intent(mContext, LocationListActivity.class);
                    intent.putExtra("USER_ID",itemData.getUserId());
                }

               mContext.startActivity(intent);
            }
        });

        location.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The extra keys Longitude, Latitude and address are spelled the same as in the
                // child-mode history path.
                Intent intent = new Intent(mContext, LocationManagerActivity.class);
                intent.putExtra("Longitude",itemData.getLongitude());
                intent.putExtra("Latitude",itemData.getLatitude());
                intent.putExtra("address",itemData.getPosition());
                mContext.startActivity(intent);
            }
        });
    }
}
