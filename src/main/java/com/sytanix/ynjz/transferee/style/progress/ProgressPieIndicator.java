package com.sytanix.ynjz.transferee.style.progress;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading spinner shown in the middle of an image page of the viewer until its image is
 * loaded or has failed.
 */
public class ProgressPieIndicator {

    public View onStart(FrameLayout page) {
        ProgressBar progressBar = new ProgressBar(page.getContext());
        page.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    public void onFinish(FrameLayout page, View progress) {
        page.removeView(progress);
    }
}
