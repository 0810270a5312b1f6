package com.torderix.metro.scene.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the card carousel; its presenter turns the messages into page flips.
 */
public class CycleViewPagerHandler extends Handler {

    protected final Context mContext;

    public CycleViewPagerHandler(Context context) {
        super(Looper.getMainLooper());
        mContext = context;
    }
}
