/*
 * Wraps a focusable PopupWindow that spans the full width and sizes its height to its content.
 * changePopupWindowState toggles between showing it at the bottom of the parent's window and
 * dismissing it.
 */
package com.sytanix.ynjz.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BottomDialog {

    PopupWindow pop;
    private View parent;
    private View view;

    public BottomDialog(int style, View view, View parent) {
        this.parent = parent;
        this.view = view;

        pop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        pop.setAnimationStyle(style);
        // A background drawable lets a touch outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
    }

    public void changePopupWindowState() {
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
