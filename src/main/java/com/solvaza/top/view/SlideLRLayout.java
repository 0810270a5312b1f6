/*
 * Frame that follows horizontal drags. On release, if it has moved more than a third of its width,
 * it empties itself, hides and calls the listener; otherwise it snaps back. Touches go to the ad
 * inside until the finger moves past the touch slop, then the frame takes them.
 */
package com.solvaza.top.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds an ad that a swipe to the left or right of more than a third of its width closes.
 */
public class SlideLRLayout extends FrameLayout {

    public interface OnSlideCloseListener {
        void onSlideClose();
    }

    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;
    private OnSlideCloseListener mListener;

    public SlideLRLayout(Context context) {
        this(context, null);
    }

    public SlideLRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideCloseListener(OnSlideCloseListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        // Stays false for taps and short moves, so clicks reach the ad view.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's offset to the current translation, so the frame moves with the
                // drag.
                setTranslationX(event.getX() - mDownX + getTranslationX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a width of 300 the limit is 100: -120 closes and 80 snaps back. A zero
                // width would make any drag close, so it is excluded.
                if (Math.abs(getTranslationX()) > getWidth() / 3f && getWidth() > 0) {
                    hideChild();
                    if (mListener != null) {
                        mListener.onSlideClose();
                    }
                } else {
                    setTranslationX(0);
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Removes the ad and hides this layout.
     */
    public void hideChild() {
        removeAllViews();
        // Resets the offset, so the layout is not still shifted if it is made visible again.
        setTranslationX(0);
        setVisibility(GONE);
    }
}
