/*
 * AppCompatEditText with no behaviour of its own; the three constructors forward unchanged, so the
 * view works from code or from layout XML with or without a style attribute.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the password pages.
 */
public class BwtMaterialEditText extends AppCompatEditText {

    public BwtMaterialEditText(Context context) {
        super(context);
    }

    public BwtMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BwtMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
