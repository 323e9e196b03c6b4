/*
 * Builds, in code, a dialog whose only content is a rounded translucent-black box with a spinner
 * above a white message. The Builder gathers a message, whether to show it and whether an outside
 * touch cancels. create() makes the dialog and copies those settings in through setBuilder, which
 * can also be called later to change a dialog already made.
 */
package com.sytanix.ynjz.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner and an optional message, shown while something loads or
 * uploads. Made through its Builder.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageTv;

    private LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        // Keeps the box at least 120 dp wide even when the message is hidden or short.
        box.setMinimumWidth((int) (120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        box.addView(new ProgressBar(context));
        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setTextSize(14);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(0, (int) (12 * density), 0, 0);
        box.addView(messageTv);

        setContentView(box);
        // Makes the window itself transparent, so only the rounded box is seen and not the default
        // dialog background around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Applies the builder's settings (message, whether it shows, outside touch) to this dialog.
     */
    public void setBuilder(Builder builder) {
        messageTv.setText(builder.message);
        // The message shows only when enabled and non-null, so a Builder with no setMessage call
        // hides the text even though showMessage defaults to true.
        messageTv.setVisibility(builder.showMessage && builder.message != null ? View.VISIBLE : View.GONE);
        setCanceledOnTouchOutside(builder.cancelOutside);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean showMessage = true;
        /**
         * By default the message is shown if there is one, and an outside touch does not dismiss
         * the dialog.
         */
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setBuilder(this);
            return dialog;
        }
    }
}
