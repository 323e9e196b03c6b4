/*
 * Feeds a RecyclerView the shown nodes of a tree as a flat list cached in visibleNodes.
 * setTreeView must be called before any rows appear: visibleNodes starts empty, and only refresh
 * fills it from TreeView.getVisibleNodes. A row tap on a node with children toggles it and
 * rebuilds the list, and every tap then reports the node to the callback. changeSelectNodeMap
 * swaps the map from channel id to selected and rebinds all rows without rebuilding the list.
 */
package com.sytanix.ynjz.treeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sytanix.ynjz.contract.ChnnelCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of the group tree for a RecyclerView. A tap on a node expands or collapses it (when
 * it has children) and reports it to the callback; the selection map (group id to selected)
 * decides which row is highlighted.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<TreeViewAdapter.NodeHolder> {
    private final MyNodeViewFactory nodeViewFactory;
    private final ChnnelCallBack.TreeViewCallBack callBack;
    /**
     * Keyed by channel id. A null map, a missing key or a null value all count as not selected.
     */
    private Map<Integer, Boolean> selectNodeMap;
    private TreeView treeView;
    /**
     * Flattened rows in display order. It is replaced whole on each refresh and never edited in
     * place.
     */
    private List<TreeNode> visibleNodes = new ArrayList<>();

    public TreeViewAdapter(Context context, TreeNode root, MyNodeViewFactory nodeViewFactory,
                           ChnnelCallBack.TreeViewCallBack callBack, int size, Map<Integer, Boolean> selectNodeMap) {
        this.nodeViewFactory = nodeViewFactory;
        this.callBack = callBack;
        this.selectNodeMap = selectNodeMap;
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
        refresh();
    }

    public void changeSelectNodeMap(Map<Integer, Boolean> selectNodeMap) {
        this.selectNodeMap = selectNodeMap;
        notifyDataSetChanged();
    }

    private void refresh() {
        // With no tree view set, the adapter shows no rows.
        visibleNodes = treeView == null ? new ArrayList<TreeNode>() : treeView.getVisibleNodes();
        notifyDataSetChanged();
    }

    @Override
    public NodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NodeHolder(nodeViewFactory.createNodeView(parent));
    }

    @Override
    public void onBindViewHolder(final NodeHolder holder, int position) {
        final TreeNode node = visibleNodes.get(position);
        // The value is kept boxed, because unboxing a null Boolean would throw.
        Boolean selected = selectNodeMap == null ? null : selectNodeMap.get(node.getChannelId());
        nodeViewFactory.bindNodeView(holder.itemView, node, selected != null && selected);
        // The listener is set again on each bind because the holder gets reused for other nodes,
        // and the closure captures the node bound this time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.hasChild()) {
                    // treeView is non-null here, since rows only exist after setTreeView was given
                    // a non-null tree view.
                    treeView.toggleNode(node);
                    refresh();
                }
                // The callback runs for leaves and toggled nodes alike. For a toggled node it runs
                // after the list has been rebuilt.
                callBack.onChannelClick(node);
            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    static class NodeHolder extends RecyclerView.ViewHolder {
        NodeHolder(View itemView) {
            super(itemView);
        }
    }
}
