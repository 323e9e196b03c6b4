/*
 * Adds a white text view centred at the top of a frame layout and rewrites it as a one-based
 * position over a total.
 */
package com.sytanix.ynjz.transferee.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "n/total" text at the top of the image viewer.
 */
public class NumberIndexIndicator {
    private TextView indexTv;

    public void attach(FrameLayout parent) {
        indexTv = new TextView(parent.getContext());
        indexTv.setTextColor(Color.WHITE);
        indexTv.setTextSize(16);
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Converts 24 dp to pixels: at density 2 the margin is 48 px.
        lp.topMargin = (int) (24 * density);
        parent.addView(indexTv, lp);
    }

    public void onShow(int position, int count) {
        // Before attach the view is null and the call does nothing.
        if (indexTv != null) {
            // The position is zero-based, so position 0 of 5 reads 1/5.
            indexTv.setText((position + 1) + "/" + count);
        }
    }
}
