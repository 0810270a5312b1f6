package com.torderix.msx.uiwidget.components.treble;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.msx.uiwidget.components.linear.LinearView;

/**
 * A module group's first three item images side by side.
 */
public class BwtTrebleIView extends LinearView {

    public BwtTrebleIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 3);
    }
}
