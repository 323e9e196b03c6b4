// Stand-in for the MPAndroidChart library (v3.0.x): a horizontal bar chart view. The x axis runs
// up the left side (lowest x at the bottom) with its labels beside it; bars grow to the right by
// their y value on the left axis' range; the left axis' labels are drawn above the content and
// the right axis' below it; the formatted values are drawn at the bar ends.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarChart extends BarLineChartBase<BarData> {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF c) {
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        float yMin = Math.min(0f, mData.getYMin());
        mAxisLeft.calculate(yMin, mData.getYMax());
        mAxisRight.calculate(yMin, mData.getYMax());
        float gap = dp(4f);

        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean topLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean bottomLabels = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled();
        applyText(mTextPaint, mXAxis);
        float xLabelWidth = xLabels ? maxLabelWidth(mXAxis, mTextPaint) + gap : 0f;
        float xHalfHeight = xLabels ? textHeight(mTextPaint) / 2f : 0f;
        applyText(mTextPaint, mAxisLeft);
        float topHeight = topLabels ? textHeight(mTextPaint) + gap : 0f;
        float leftAxisHalf = topLabels ? maxLabelWidth(mAxisLeft, mTextPaint) / 2f : 0f;
        applyText(mTextPaint, mAxisRight);
        float bottomHeight = bottomLabels ? textHeight(mTextPaint) + gap : 0f;
        float rightAxisHalf = bottomLabels ? maxLabelWidth(mAxisRight, mTextPaint) / 2f : 0f;
        c.left += Math.max(xLabelWidth, Math.max(leftAxisHalf, rightAxisHalf));
        c.right -= Math.max(leftAxisHalf, rightAxisHalf) + gap;
        c.top += Math.max(topHeight, xHalfHeight);
        c.bottom -= Math.max(bottomHeight, xHalfHeight);

        drawBackgroundAndBorders(canvas, c, true);
        drawValueAxis(canvas, c, mAxisLeft, true);
        drawValueAxis(canvas, c, mAxisRight, false);
        if (mXAxis.isEnabled()) {
            applyText(mTextPaint, mXAxis);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            float h = textHeight(mTextPaint);
            for (float v : mXAxis.getLabelValues()) {
                float y = xPx(c, v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    line(canvas, c.left, y, c.right, y, mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                }
                if (xLabels) {
                    canvas.drawText(mXAxis.getFormattedLabel(v), c.left - gap, baseline(mTextPaint, y - h / 2f, h), mTextPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                line(canvas, c.left, c.top, c.left, c.bottom, mXAxis.getAxisLineColor(), 1f);
            }
        }

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, c, mData.getDataSets().get(i), i, half);
        }
        drawBackgroundAndBorders(canvas, c, false);
    }

    private void drawValueAxis(Canvas canvas, RectF c, YAxis axis, boolean top) {
        if (!axis.isEnabled()) {
            return;
        }
        applyText(mTextPaint, axis);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float gap = dp(4f);
        float h = textHeight(mTextPaint);
        for (float v : axis.getLabelValues()) {
            float x = valuePx(c, axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, x, c.top, x, c.bottom, axis.getGridColor(), axis.getGridLineWidth());
            }
            if (axis.isDrawLabelsEnabled()) {
                float boxTop = top ? c.top - gap - h : c.bottom + gap;
                canvas.drawText(axis.getFormattedLabel(v), x, baseline(mTextPaint, boxTop, h), mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            float y = top ? c.top : c.bottom;
            line(canvas, c.left, y, c.right, y, axis.getAxisLineColor(), 1f);
        }
    }

    private void drawDataSet(Canvas canvas, RectF c, IBarDataSet set, int index, float half) {
        float base = valuePx(c, mAxisLeft, Math.max(0f, mAxisLeft.getAxisMinimum()));
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        float h = textHeight(mTextPaint);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float end = valuePx(c, mAxisLeft, e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(Math.min(base, end), xPx(c, e.getX() + half), Math.max(base, end),
                    xPx(c, e.getX() - half), mPaint);
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                float y = xPx(c, e.getX());
                // The value is always drawn 4dp right of the bar end, even for a negative bar,
                // whose end lies left of the base, so the text lands over the bar. The real chart
                // puts a negative bar's value on the bar's left side.
                canvas.drawText(formatValue(set, e, index), end + dp(4f), baseline(mTextPaint, y - h / 2f, h), mTextPaint);
            }
        }
    }

    /** The vertical position of an x value. */
    private float xPx(RectF c, float x) {
        return c.bottom - (x - mXAxis.getAxisMinimum()) / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) * c.height();
    }

    /** The horizontal position of a y value on the axis' range. */
    private float valuePx(RectF c, YAxis axis, float y) {
        return c.left + (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * c.width();
    }
}
