// Stand-in for the SegmentControlView library (carbs0126): a row of segments, one per text of the
// XML attribute android:entries (a string array). The first segment starts selected; tapping
// another selects it and calls the listener with its index.
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {
    private static final int COLOR = Color.rgb(33, 150, 243);

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    private OnSegmentChangedListener listener;
    private int selectedIndex = 0;

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(Math.round(dp(1)), COLOR);
        border.setCornerRadius(dp(4));
        setBackground(border);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] texts = a.getTextArray(0);
        a.recycle();
        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                addSegment(texts[i], i);
            }
        }
        updateSegments();
    }

    private void addSegment(CharSequence text, final int index) {
        TextView segment = new TextView(getContext());
        segment.setText(text);
        segment.setGravity(Gravity.CENTER);
        segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = Math.round(dp(6));
        segment.setPadding(pad, pad, pad, pad);
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != selectedIndex) {
                    selectedIndex = index;
                    updateSegments();
                    if (listener != null) {
                        listener.onSegmentChanged(index);
                    }
                }
            }
        });
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? COLOR : Color.TRANSPARENT);
            segment.setTextColor(selected ? Color.WHITE : COLOR);
        }
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
