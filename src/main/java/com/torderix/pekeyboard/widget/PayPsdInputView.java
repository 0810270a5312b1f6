package com.torderix.pekeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pay keyboard's six-cell password row: the app's password row (uikit's PayPsdInputView) under the
 * name the keyboard's page and layout use.
 */
public class PayPsdInputView extends com.torderix.metro.uikit.verifydialog.PayPsdInputView {

    public PayPsdInputView(Context context) {
        super(context);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
