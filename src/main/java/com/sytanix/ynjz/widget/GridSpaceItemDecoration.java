/*
 * Adds spacing between RecyclerView grid cells. columnSpace is split across each item's left and
 * right sides according to its column, and rowSpace goes above every item after the first row.
 * Layouts that are not a GridLayoutManager get no offsets set here.
 */
package com.sytanix.ynjz.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int rowSpace;
    private int columnSpace;

    public GridSpaceItemDecoration(int space) {
        this(space, space);
    }

    public GridSpaceItemDecoration(int rowSpace, int columnSpace) {
        this.rowSpace = rowSpace;
        this.columnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            //spanCount 为每行的item数
            final int spanCount = ((GridLayoutManager)layoutManager).getSpanCount();

            //ranks 为当前item的位置在当前行的位置,从0开始
            int ranks = parent.getChildAdapterPosition(view) %spanCount;

            // With spanCount 3 and columnSpace 20, column 0 gets left 0 and right 10, column 1
            // gets 5 and 5, and column 2 gets 10 and 0. A single-column grid always takes this
            // first branch.
            if (ranks == 0){
                //第一个
                outRect.left = 0;
                outRect.right = columnSpace / 2;
            }else if (ranks == spanCount - 1){
                //最后一个
                outRect.left = columnSpace / 2;
                outRect.right = 0;
            } else {
                //中间
                outRect.left = columnSpace / 4;
                outRect.right = columnSpace / 4;
            }

            // Positions below spanCount form the first row. With spanCount 3, positions 0 to 2 get
            // top 0 and position 3 gets rowSpace.
            if (parent.getChildAdapterPosition(view) >= spanCount){
                // 第一行之后的item顶部添加间距
                outRect.top = rowSpace;
            }else {
                // 第一行的item则不添加间距
                outRect.top = 0;
            }
        }
    }
}
