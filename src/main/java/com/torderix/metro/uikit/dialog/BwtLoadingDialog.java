/*
 * Builds its content in code: a vertical box centred on screen with a rounded, translucent black
 * background, a system ProgressBar, and a white text line that stays hidden until a message is
 * set. The dialog cannot be closed by a touch outside it.
 */
package com.torderix.metro.uikit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark box with a spinner and an optional message, shown while a request runs.
 */
public class BwtLoadingDialog extends BaseDialog {

    private final TextView mMessageView;

    public BwtLoadingDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels; at density 3, 18 becomes 54 px of padding
        // and 110 becomes a 330 px minimum width.
        int pad = (int) (18 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        // Hidden by default, so a dialog without a message shows only the spinner.
        mMessageView.setVisibility(TextView.GONE);
        root.addView(mMessageView);
        setContentView(root);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The message under the spinner; none when empty.
     */
    public BwtLoadingDialog setLoadingMessage(CharSequence message) {
        mMessageView.setText(message);
        // A null or empty message hides the line again, so the box shrinks back to the spinner
        // alone.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
        // Returns this so calls can be chained on creation.
        return this;
    }

    @Override
    protected int getMargin() {
        // Keeps the window's own (content) width.
        return -1;
    }
}
