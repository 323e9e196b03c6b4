// Stand-in for the MPAndroidChart library (v3.0.x): the base chart view. It holds its data,
// legend and description, draws the no-data text while it has no data, places the legend and
// leaves the content area to the chart type. No touch handling and no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected String mNoDataText = "暂无数据";
    protected boolean mTouchEnabled = true;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes the data range; the caller invalidates. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * The description is only stored and onDraw never draws it. The real chart draws an enabled
     * description's text near a corner of the view, by default the bottom right.
     */
    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTypeface(null);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        drawLegend(canvas, content);
        drawChart(canvas, content);
    }

    /** Draws the chart into the content area, which it may shrink first for its axis labels. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The legend's labels and colours. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    private void drawLegend(Canvas canvas, RectF content) {
        if (mLegend == null || !mLegend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        applyText(mTextPaint, mLegend);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8f);
        float gap = dp(4f);
        float lineHeight = Math.max(form, textHeight(mTextPaint));
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0f;
        float height;
        for (String label : labels) {
            float w = form + gap + mTextPaint.measureText(label);
            width = vertical ? Math.max(width, w) : width + w + (width > 0 ? gap * 2 : 0);
        }
        height = vertical ? labels.size() * lineHeight + (labels.size() - 1) * gap : lineHeight;

        float left;
        switch (mLegend.getHorizontalAlignment()) {
            case LEFT:
                left = content.left + gap;
                break;
            case RIGHT:
                left = content.right - width - gap;
                break;
            default:
                left = content.centerX() - width / 2f;
                break;
        }
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = content.top + gap;
                break;
            case BOTTOM:
                top = content.bottom - height - gap;
                break;
            default:
                top = content.centerY() - height / 2f;
                break;
        }

        float x = left;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors.get(i));
            float formTop = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mPaint);
            canvas.drawText(labels.get(i), x + form + gap, baseline(mTextPaint, y, lineHeight), mTextPaint);
            if (vertical) {
                y += lineHeight + gap;
            } else {
                x += form + gap + mTextPaint.measureText(labels.get(i)) + gap * 2;
            }
        }

        // The content gives up the side the legend sits on.
        if (vertical && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            content.left += width + gap * 2;
        } else if (vertical && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            content.right -= width + gap * 2;
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            content.top += height + gap * 2;
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            content.bottom -= height + gap * 2;
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected void applyText(Paint paint, ComponentBase component) {
        paint.setTypeface(component.getTypeface());
        paint.setTextSize(dp(component.getTextSize()));
        paint.setColor(component.getTextColor());
    }

    protected static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** The baseline that centres one line of text in a box starting at top. */
    protected static float baseline(Paint paint, float top, float boxHeight) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return top + (boxHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
    }

    protected String formatValue(IDataSet<? extends Entry> set, Entry e, int dataSetIndex) {
        IValueFormatter f = set.getValueFormatter();
        if (f != null) {
            return f.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        }
        // Without a formatter, whole values print with no decimals and the others with one, so 5
        // prints "5" and 5.25 prints "5.3". The real chart uses a default formatter whose number
        // of decimals comes from the data range, so it can print "5.0", or more digits for a small
        // range.
        float v = e.getY();
        if (v == (long) v) {
            return String.valueOf((long) v);
        }
        return String.format(java.util.Locale.US, "%.1f", v);
    }

    protected float maxLabelWidth(AxisBase axis, Paint paint) {
        float max = 0f;
        for (float v : axis.getLabelValues()) {
            max = Math.max(max, paint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }
}
