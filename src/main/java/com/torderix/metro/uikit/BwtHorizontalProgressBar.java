package com.torderix.metro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A thin horizontal progress bar (a web page's loading progress).
 */
public class BwtHorizontalProgressBar extends ProgressBar {

    public BwtHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public BwtHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
