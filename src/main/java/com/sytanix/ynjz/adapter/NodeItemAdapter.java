/*
 * Backs a ListView-style list of course nodes, showing each node's name and whether it is done;
 * the selected node is drawn in the primary color. selected stores the index and redraws, setData
 * swaps in a new list, and setNode writes a node back at the selected index. Rows reuse views
 * through a holder kept in each view's tag.
 */
package com.sytanix.ynjz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanix.ynjz.R;
import com.sytanix.ynjz.bean.NodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录adapter
 */

public class NodeItemAdapter extends BaseAdapter{

    private Context mContext;
    private List<NodeBean> nodeList = new ArrayList<>();
    /**
     * Index of the highlighted node. It is 0 at start, so the first node is highlighted until
     * selected is called.
     */
    private int position = 0;

    public NodeItemAdapter(Context context){
        mContext = context;
    }

    public List<NodeBean> getNodeList() {
        return nodeList;
    }

    /**
     * Replaces the node at the index last passed to selected, and does not redraw the list.
     */
    public void setNode(NodeBean node,int position) {
        nodeList.set(this.position,node);
    }

    /**
     * A null list is ignored and the current nodes stay; otherwise the given list itself is kept,
     * not a copy.
     */
    public void setData(List<NodeBean> nodeList){
        if(nodeList!=null){
            this.nodeList = nodeList;
            notifyDataSetChanged();
        }
    }

    public void selected(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodeList.size();
    }

    @Override
    public NodeBean getItem(int position) {
        return nodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row and not the node if nodes
        // change order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final NodeBean nodeBean = nodeList.get(position);
        ViewHolder holder;
        // A new view gets its holder stored as its tag; a recycled convertView hands that holder
        // back, so findViewById runs only once per view.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_node_adapter, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.node_title);
            holder.complete = (TextView) view.findViewById(R.id.node_complete);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }


        // The color is set in both branches because a recycled view may carry the highlight of
        // another row.
        if(position == this.position){
            holder.title.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.title.setTextColor(mContext.getResources().getColor(R.color.course_title));
        }
        holder.title.setText(nodeBean.getNodeName());

        // Only status "C" counts as completed; any other value shows as not completed.
        if(nodeBean.getStatus().equals("C")){
            holder.complete.setText("已完成");
            holder.complete.setTextColor(mContext.getResources().getColor(R.color.node_complete));
        }else{
            holder.complete.setText("未完成");
            holder.complete.setTextColor(mContext.getResources().getColor(R.color.course_node_uncomplete));
        }

        return view;
    }

    private class ViewHolder {
        public TextView title;
        public TextView complete;
        public ImageView image;
    }
}
