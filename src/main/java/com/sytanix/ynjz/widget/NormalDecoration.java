/*
 * Draws headers in two steps per frame. getItemOffsets pushes each group's first row down by one
 * header height, and onDraw paints a grey bar with the group name into that gap, just above the
 * row's top. Both ask isGroupStart, which compares a position's name with the one before it, so
 * getHeaderName must answer for any adapter position.
 */
package com.sytanix.ynjz.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Groups list rows under header bars. getHeaderName(pos) names the group of each adapter
 * position; a header bar with that name is drawn above the first row of every group (position 0,
 * or a name different from the row before). Rows whose name is null get no header.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero until the first headerHeight call, which also sets the text size once.
     */
    private float density;

    public NormalDecoration() {
        backgroundPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#666666"));
    }

    public abstract String getHeaderName(int pos);

    private boolean isGroupStart(int pos) {
        String name = getHeaderName(pos);
        if (name == null) {
            return false;
        }
        return pos == 0 || !name.equals(getHeaderName(pos - 1));
    }

    private int headerHeight(RecyclerView parent) {
        if (density == 0) {
            density = parent.getResources().getDisplayMetrics().density;
            textPaint.setTextSize(14 * parent.getResources().getDisplayMetrics().scaledDensity);
        }
        // Headers are 32 dp high, which is 64 px at density 2.
        return (int) (32 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos != RecyclerView.NO_POSITION && isGroupStart(pos)) {
            outRect.top = headerHeight(parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Called first so that density is set before the text's left offset uses it.
        int height = headerHeight(parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !isGroupStart(pos)) {
                continue;
            }
            // The bar fills the gap the offset left above the row, so it moves with the row as it
            // scrolls.
            float bottom = child.getTop();
            float top = bottom - height;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            // Centres the text vertically: ascent is negative, so the baseline sits half the text
            // height below the bar's middle.
            float baseline = top + (height - metrics.ascent - metrics.descent) / 2;
            c.drawText(getHeaderName(pos), left + 16 * density, baseline, textPaint);
        }
    }
}
