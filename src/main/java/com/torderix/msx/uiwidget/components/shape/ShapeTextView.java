/*
 * AppCompatTextView subclass that adds no behaviour of its own. Its three constructors forward to
 * the matching super constructors, so the view can be created both from layout XML and in code.
 */
package com.torderix.msx.uiwidget.components.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button whose shape comes from its background drawable.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(@NonNull Context context) {
        super(context);
    }

    public ShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
