/*
 * Pull-to-refresh that stops intercepting once a drag is clearly horizontal, so child views such
 * as swipeable rows get those moves. It records the start point on each down, marks the gesture
 * horizontal once the x travel passes the touch slop and exceeds the y travel, and from then on
 * declines to intercept until the gesture ends.
 */
package com.torderix.metro.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh that leaves mostly-horizontal drags (row swipes) to its children.
 */
public class WalletVerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public WalletVerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public WalletVerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's scaled touch slop, in pixels, sets how far a finger must move before a drag
        // counts as horizontal.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                // Each new gesture starts out undecided.
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is horizontal it stays that way, so refresh never takes it over
                // midway.
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // E.g. with a slop of 24, a move of dx 30 and dy 10 is horizontal, while dx 30 and
                // dy 40 is still passed to super.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action reset the flag before super decides.
                mHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
