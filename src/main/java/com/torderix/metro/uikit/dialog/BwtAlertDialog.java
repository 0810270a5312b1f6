/*
 * Built only through its Builder, which makes the view tree in code. A rounded white panel holds a
 * bold title when one is set and the message when one is set. Below them come a hairline divider
 * and a horizontal row of buttons that share the width equally. The window keeps the base dialog's
 * centred placement and 60 dp total margin. Each button dismisses the dialog and then passes its
 * zero-based index to the single listener. Index meaning follows the order of the array the caller
 * passes.
 */
package com.torderix.metro.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.R;

/**
 * The app's alert: an optional title, a message and a row of buttons. A button click closes the
 * dialog and tells the listener the button's index in the array given (callers pass
 * [negative, positive]).
 */
public class BwtAlertDialog extends BaseDialog {

    /**
     * Private, so alerts are made only through Builder.create.
     */
    private BwtAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Centred by default; setMessageGravity can change it, e.g. to Gravity.START for long
         * text.
         */
        private int messageGravity = Gravity.CENTER;
        /**
         * Null until a setButtons call; without one, create still adds the divider but leaves the
         * button row empty.
         */
        private CharSequence[] buttons;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /** A null list gives the one confirm button. */
        public Builder setButtons(CharSequence[] buttons, DialogInterface.OnClickListener listener) {
            // The default label is read from the bwt_confirm string resource at call time. An
            // empty array is kept as it is and yields no buttons.
            this.buttons = buttons != null ? buttons : new CharSequence[]{context.getString(R.string.bwt_confirm)};
            this.listener = listener;
            return this;
        }

        /** Two buttons: the first (index 0) and the main one (index 1). */
        public Builder setButtons(CharSequence first, CharSequence second, DialogInterface.OnClickListener listener) {
            // first gets index 0 and the grey colour; second gets index 1 and the accent colour,
            // since create colours the last button as the main one.
            return setButtons(new CharSequence[]{first, second}, listener);
        }

        public BwtAlertDialog create() {
            final BwtAlertDialog dialog = new BwtAlertDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (20 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(10 * density);
            root.setBackground(bg);

            // isEmpty treats null and "" alike, so an unset title adds no view and the message's
            // top padding starts the panel.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(pad, pad, pad, 0);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.parseColor("#444444"));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setGravity(messageGravity);
                messageView.setPadding(pad, pad, pad, pad);
                root.addView(messageView);
            }

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // The divider is at least 1 px tall: on a 0.75 density screen the cast gives 0, which
            // is lifted to 1.
            root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (buttons != null) {
                for (int i = 0; i < buttons.length; i++) {
                    // A final copy of the loop index for this button's click listener.
                    final int which = i;
                    TextView button = new TextView(context);
                    button.setText(buttons[i]);
                    button.setGravity(Gravity.CENTER);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // The last button is the main one.
                    button.setTextColor(i == buttons.length - 1 ? Color.parseColor("#1677FF") : Color.parseColor("#666666"));
                    button.setPadding(0, (int) (13 * density), 0, (int) (13 * density));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs; the listener gets
                            // the dialog and the button's index, e.g. 1 for the second of two.
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onClick(dialog, which);
                            }
                        }
                    });
                    // Width 0 with weight 1 gives each button an equal share of the row, so three
                    // buttons each take a third.
                    row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            root.addView(row);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
