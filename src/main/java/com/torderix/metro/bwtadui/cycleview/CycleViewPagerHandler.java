package com.torderix.metro.bwtadui.cycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of a banner carousel; the banner's presenter turns its messages into page flips.
 */
public class CycleViewPagerHandler extends Handler {

    protected final Context mContext;

    public CycleViewPagerHandler(Context context) {
        super(Looper.getMainLooper());
        mContext = context;
    }
}
