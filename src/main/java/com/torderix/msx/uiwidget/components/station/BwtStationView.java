/*
 * FrameLayout subclass that adds no state or behaviour; its constructors only forward to
 * FrameLayout's, so it lays out any children it is given exactly as a FrameLayout does.
 */
package com.torderix.msx.uiwidget.components.station;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The home page's nearby-station slot (its page binds no data to it).
 */
public class BwtStationView extends FrameLayout {

    public BwtStationView(@NonNull Context context) {
        super(context);
    }

    public BwtStationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BwtStationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
