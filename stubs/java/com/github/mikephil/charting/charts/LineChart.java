// Stand-in for the MPAndroidChart library (v3.0.x): a line chart view. It draws the axes with
// their labels and grid lines, each data set as a polyline in its colour with ringed circles at
// the points, and the formatted values above the points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF c) {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes span exactly the data range here, while the library's y axes by default add
        // ten percent of the range above and below unless a bound is fixed.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float gap = dp(4f);

        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean rightLabels = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled();
        applyText(mTextPaint, mXAxis);
        float xLabelHeight = xLabels ? textHeight(mTextPaint) : 0f;
        float xHalfWidth = xLabels ? maxLabelWidth(mXAxis, mTextPaint) / 2f : 0f;
        applyText(mTextPaint, mAxisLeft);
        float leftWidth = leftLabels ? maxLabelWidth(mAxisLeft, mTextPaint) + gap : 0f;
        float yHalfHeight = leftLabels ? textHeight(mTextPaint) / 2f : 0f;
        applyText(mTextPaint, mAxisRight);
        float rightWidth = rightLabels ? maxLabelWidth(mAxisRight, mTextPaint) + gap : 0f;
        c.left += Math.max(leftWidth, xHalfWidth);
        c.right -= Math.max(rightWidth, xHalfWidth);
        c.top += yHalfHeight;
        c.bottom -= xLabels ? xLabelHeight + gap : yHalfHeight;

        drawBackgroundAndBorders(canvas, c, true);
        drawYAxis(canvas, c, mAxisLeft, true);
        drawYAxis(canvas, c, mAxisRight, false);
        if (mXAxis.isEnabled()) {
            applyText(mTextPaint, mXAxis);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Labels sit at evenly spread values even when they are not forced, whereas the
            // library rounds unforced labels to even intervals.
            for (float v : mXAxis.getLabelValues()) {
                float x = xPx(c, v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    line(canvas, x, c.top, x, c.bottom, mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                }
                if (xLabels) {
                    canvas.drawText(mXAxis.getFormattedLabel(v), x, baseline(mTextPaint, c.bottom + gap, xLabelHeight), mTextPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                line(canvas, c.left, c.bottom, c.right, c.bottom, mXAxis.getAxisLineColor(), 1f);
            }
        }
        drawBackgroundAndBorders(canvas, c, false);

        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, c, mData.getDataSets().get(i), i);
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        applyText(mTextPaint, axis);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = dp(4f);
        float h = textHeight(mTextPaint);
        for (float v : axis.getLabelValues()) {
            float y = yPx(c, axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, c.left, y, c.right, y, axis.getGridColor(), axis.getGridLineWidth());
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(v), left ? c.left - gap : c.right + gap,
                        baseline(mTextPaint, y - h / 2f, h), mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? c.left : c.right;
            line(canvas, x, c.top, x, c.bottom, axis.getAxisLineColor(), 1f);
        }
    }

    private void drawDataSet(Canvas canvas, RectF c, ILineDataSet set, int index) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(c, e.getX());
            float y = yPx(c, mAxisLeft, e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always reaches the bottom edge of the content, while the library's default
            // fill formatter stops at zero when the set's values cross it.
            fill.lineTo(xPx(c, set.getEntryForIndex(count - 1).getX()), c.bottom);
            fill.lineTo(xPx(c, set.getEntryForIndex(0).getX()), c.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            // The fill takes the line colour here, whereas the library uses a separate fill
            // colour, light blue by default, with a fill alpha that defaults to 85.
            mPaint.setColor(set.getColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);

        float hole = dp(set.getCircleHoleRadius());
        float radius = hole + dp(2f);
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xPx(c, e.getX());
            float y = yPx(c, mAxisLeft, e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, hole, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float above = set.isDrawCirclesEnabled() ? radius : 0f;
                canvas.drawText(formatValue(set, e, index), x, y - above - dp(3f), mTextPaint);
            }
        }
    }

    private float xPx(RectF c, float x) {
        return c.left + (x - mXAxis.getAxisMinimum()) / (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) * c.width();
    }

    private float yPx(RectF c, YAxis axis, float y) {
        return c.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * c.height();
    }
}
