package com.torderix.msx.uiwidget.components.couple;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.msx.uiwidget.components.linear.LinearView;

/**
 * A module group's first two item images side by side.
 */
public class BwtCoupleView extends LinearView {

    public BwtCoupleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 2);
    }
}
