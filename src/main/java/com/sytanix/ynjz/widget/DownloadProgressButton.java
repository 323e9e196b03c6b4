/*
 * Shows a download state as centred, clickable text. On request it frames the text in a white
 * rounded box with a thin blue stroke, and the text takes the same blue.
 */
package com.sytanix.ynjz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The course download button of the player: a text button showing the download state
 * ("点击下载" and so on), optionally framed by a rounded border.
 */
public class DownloadProgressButton extends TextView {
    /**
     * Shared by the border stroke and the text colour when the border is on.
     */
    private static final int BORDER_COLOR = Color.parseColor("#3f9ae8");

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setShowBorder(boolean showBorder) {
        if (showBorder) {
            // Radius and stroke are given in dp and turned into pixels. At density 2 the radius is
            // 8 px and the stroke is (int)(2 + 0.5) = 2 px, the 0.5 rounding to nearest.
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(4 * density);
            border.setStroke((int) (1 * density + 0.5f), BORDER_COLOR);
            setBackground(border);
            setTextColor(BORDER_COLOR);
        } else {
            // Only the background is removed; the text keeps the blue set when the border was on.
            setBackground(null);
        }
    }
}
