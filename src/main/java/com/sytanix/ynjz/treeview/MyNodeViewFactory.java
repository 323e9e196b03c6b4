/*
 * Builds and fills the single-line text rows of a tree list. createNodeView makes a bare row sized
 * for a RecyclerView, and bindNodeView runs for each shown node to set its mark, label, indent and
 * colors. Rows are reused, so bindNodeView sets every property that changes between nodes.
 */
package com.sytanix.ynjz.treeview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanix.ynjz.R;

/**
 * Makes and fills the rows of the group tree: one text row per node, indented by its depth,
 * "▸"/"▾" before a node with children, highlighted when selected.
 */
public class MyNodeViewFactory {

    public View createNodeView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView row = new TextView(context);
        // The row is 48dp high, converted to pixels; at density 2.0 that is 96 px. It uses
        // RecyclerView.LayoutParams because the row is a RecyclerView item.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(15);
        row.setSingleLine(true);
        return row;
    }

    public void bindNodeView(View view, TreeNode node, boolean selected) {
        TextView row = (TextView) view;
        Context context = row.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // A leaf gets three spaces in place of the arrow mark and its trailing space.
        String mark = node.hasChild() ? (node.isExpanded() ? "▾ " : "▸ ") : "   ";
        row.setText(mark + node.getValue());
        // Left padding is 16dp plus 20dp for each depth level, so a depth-2 node at density 2.0
        // gets (16 + 40) * 2 = 112 px.
        row.setPadding((int) ((16 + 20 * node.getDepth()) * density), 0, (int) (16 * density), 0);
        if (selected) {
            row.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            row.setBackgroundColor(Color.parseColor("#EEF4FF"));
        } else {
            // Both branches set text and background color, because a recycled row may still carry
            // the highlight of the node it showed before.
            row.setTextColor(Color.parseColor("#333333"));
            row.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
