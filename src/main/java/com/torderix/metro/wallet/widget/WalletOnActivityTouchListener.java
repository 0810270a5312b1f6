package com.torderix.metro.wallet.widget;

import android.view.MotionEvent;

/**
 * Gets every touch of the activity, so an open swipe row can close on a touch elsewhere.
 */
public interface WalletOnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
