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

    public BwtQuarterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 4);
    }
}
