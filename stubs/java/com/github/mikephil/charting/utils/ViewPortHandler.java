// Stand-in for the MPAndroidChart library (v3.0.x): the chart's content area, the rectangle the
// data is drawn in. Charts set it on each draw; value formatters receive it.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
