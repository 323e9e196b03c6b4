/*
 * Maps animation progress to two parabolic arcs. The value rises from 0 to 0.6 and back over the
 * first quarter, then from 0 to 0.3 and back over the third quarter, and stays 0 elsewhere.
 */
package com.sytanix.ynjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * 由下落的弹出的效果
 */

public class DropBounceInterpolator implements Interpolator {

    public DropBounceInterpolator() {
    }

    @SuppressWarnings("UnusedDeclaration")
    public DropBounceInterpolator(Context context, AttributeSet attrs) {
    }

    @Override
    public float getInterpolation(float v) {
        if (v < 1/4f) {
            double newV = v - 0.125;
            // At v=0.125, newV is 0 and the peak is 0.6. At v=0 or v=0.25, 38.4*0.015625 cancels
            // the 0.6 to 0.
            return -38.4f * (float) Math.pow(newV, 2) + .6f;
        } else if (v >= 0.5 && v < 0.75) {
            double newV = v - 0.625;
            return -19.2f * (float) Math.pow(newV, 2) + .3f;
        }
        return 0.0F;
    }
}
