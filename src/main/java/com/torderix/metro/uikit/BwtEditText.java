/*
 * AppCompatEditText with no added behaviour; its three constructors pass straight through, so the
 * view can be created in code or inflated from layout XML.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field of the real-name and bank-card forms.
 */
public class BwtEditText extends AppCompatEditText {

    public BwtEditText(Context context) {
        super(context);
    }

    public BwtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BwtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
