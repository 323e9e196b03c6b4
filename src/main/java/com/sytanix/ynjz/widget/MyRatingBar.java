/*
 * Draws five stars, each as a path, and fills the score's share of them by clipping. The score
 * lives in star, which setStar clamps and which both drawing and touch read. Star size follows the
 * view's current width and height, so drawing and hit testing share starSize() and spacing();
 * onMeasure only asks for 16 dp stars. Touch handling turns an x position into a whole score and
 * reports it through the listener.
 */
package com.sytanix.ynjz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars filled up to a score (fractions fill part of a star). When an
 * OnRatingChangeListener is set the bar takes touches: a tap or drag sets a whole score from 1
 * to 5 and reports it; without one the bar only shows its score.
 */
public class MyRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setStar(float star) {
        // Clamped to 0..5: 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private float spacing() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    private float starSize() {
        // The width is split over five stars after four 4 dp gaps, then capped by the content
        // height. At density 2, a 200 px content width gives (200 - 32) / 5 = 33.6 px, and a 30 px
        // height makes the star 30 px.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - spacing() * (STAR_COUNT - 1)) / STAR_COUNT;
        return Math.min(byWidth, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = 16 * getResources().getDisplayMetrics().density;
        // The wanted size is five 16 dp stars plus gaps: at density 2 that is 5 × 32 + 4 × 8 = 192
        // px wide and 32 px high, before padding.
        int width = (int) (size * STAR_COUNT + spacing() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        // A view too small for any star draws nothing.
        if (size <= 0) {
            return;
        }
        buildStar(size);
        // Centres the row of stars vertically in the content area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing());
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // The fraction of star i to fill: with a score of 3.5, stars 0 to 2 fill fully, star 3
            // gets 0.5 and star 4 nothing.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // The clip keeps the fill to the star's left part; restore() below drops it before
                // the next star.
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(starPath, fillPaint);
            }
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        starPath.reset();
        float c = size / 2;
        float outer = size / 2;
        // Ten points alternate between the outer and inner radius, 36 degrees apart, starting
        // straight up. The inner points sit at 0.4 of the outer radius.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float cell = starSize() + spacing();
            // Each star and the gap after it form one cell. With 30 px stars and 8 px gaps, a
            // touch 80 px past the padding gives 80 / 38 = 2, so a score of 3. Touches left of the
            // padding truncate toward 0 and, like touches past the last star, are clamped into
            // 1..5.
            int score = (int) ((event.getX() - getPaddingLeft()) / cell) + 1;
            score = Math.max(1, Math.min(STAR_COUNT, score));
            // Reporting only on a change keeps a drag within one star from repeating the callback.
            if (score != star) {
                setStar(score);
                onRatingChangeListener.onRatingChange(score);
            }
        }
        // Returning true claims the gesture, so the MOVE and UP events keep arriving.
        return true;
    }
}
