/*
 * Built only through its Builder, which assembles the view tree in code. A rounded white box holds
 * the option rows, separated by hairline dividers. A separate rounded cancel row sits 8 dp below,
 * and the whole is inside a vertical layout with 10 dp bottom padding. The window sits at the
 * bottom, as wide as the screen less 20 dp. An option click dismisses the sheet and then calls the
 * listener with the row index. Cancel calls cancel(), so the option listener does not run. The
 * cancelable flag governs both the back key and touches outside the sheet.
 */
package com.torderix.metro.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of options at the bottom of the screen with a cancel row under them. Tapping an option
 * closes the sheet and tells the listener its index; cancel only closes it.
 */
public class BwtActionSheetDialog extends BaseDialog {

    /**
     * Private, so sheets are made only through Builder.create, which also sets the content view.
     */
    private BwtActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already placed the window centred; this second call moves it to
        // the bottom with the same margin.
        configWindowAttr(Gravity.BOTTOM, 0, getMargin());
    }

    @Override
    protected int getMargin() {
        // Both window setups read this. On a 1080 px wide, 3.0 density screen the sheet is 1080 -
        // 60 = 1020 px wide.
        return 20;
    }

    public static class Builder {
        private final Context context;
        private CharSequence[] options;
        private DialogInterface.OnClickListener listener;
        /**
         * Defaults to true, so the back key and outside taps close the sheet unless the caller
         * turns this off.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOptions(CharSequence[] options, DialogInterface.OnClickListener listener) {
            this.options = options;
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BwtActionSheetDialog create() {
            final BwtActionSheetDialog dialog = new BwtActionSheetDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(0, 0, 0, (int) (10 * density));

            LinearLayout optionBox = new LinearLayout(context);
            optionBox.setOrientation(LinearLayout.VERTICAL);
            optionBox.setBackground(roundBackground(density));
            // Null options give an empty option box with only the cancel row beneath it.
            if (options != null) {
                for (int i = 0; i < options.length; i++) {
                    // A divider goes before every row but the first, so n options get n - 1
                    // dividers. Its height is at least 1 px, even on densities below 1.
                    if (i > 0) {
                        View divider = new View(context);
                        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                        optionBox.addView(divider, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
                    }
                    // The index is copied into a final local so each click listener keeps its own
                    // index.
                    final int which = i;
                    TextView option = row(options[i], Color.parseColor("#222222"), density);
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sheet is dismissed before the listener runs; the listener gets
                            // the dialog and the tapped row's zero-based index, e.g. 2 for the
                            // third option.
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onClick(dialog, which);
                            }
                        }
                    });
                    optionBox.addView(option);
                }
            }
            root.addView(optionBox);

            TextView cancel = row(context.getString(com.torderix.R.string.bwt_cancel), Color.parseColor("#1677FF"), density);
            cancel.setBackground(roundBackground(density));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss() lets any cancel listener of the dialog run;
                    // the option listener is not called.
                    dialog.cancel();
                }
            });
            LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelLp.topMargin = (int) (8 * density);
            root.addView(cancel, cancelLp);

            dialog.setContentView(root);
            return dialog;
        }

        private TextView row(CharSequence text, int color, float density) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            view.setGravity(Gravity.CENTER);
            // 15 dp above and below the 17 sp text set each row's height.
            view.setPadding(0, (int) (15 * density), 0, (int) (15 * density));
            return view;
        }

        /**
         * A new drawable is made per call because the option box and the cancel row each need
         * their own instance; a Drawable holds one callback and one set of bounds.
         */
        private static GradientDrawable roundBackground(float density) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(12 * density);
            return bg;
        }
    }
}
