package com.torderix.msx.uiwidget.components.quarter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.msx.uiwidget.components.linear.LinearView;

/**
 * A module group's first four item images side by side.
 */
public class BwtQuarterView extends LinearView {

    public BwtQuarterView(@NonNull Context context) {
        super(context);
    }

    public BwtQuarterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BwtQuarterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMaxCount() {
        return 4;
    }
}
