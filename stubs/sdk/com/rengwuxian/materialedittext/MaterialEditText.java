/*
 * Stand-in for MaterialEditText (com.rengwuxian.materialedittext): the served 2.1.4 is built on the pre-AndroidX
 * support library, which this AndroidX app doesn't carry, so its class can't load here. The app uses it as a
 * plain text field (its text, hint and input type), which this AppCompatEditText gives.
 */
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }
}
