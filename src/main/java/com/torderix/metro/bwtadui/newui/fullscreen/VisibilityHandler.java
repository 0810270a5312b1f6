/*
 * Folds four inputs the owning view forwards (attach, detach, window focus and aggregated
 * visibility) into one showing flag, and calls show or hide only when that flag flips. Each
 * forwarded call stores its input and re-runs the same check, which also asks the view whether any
 * part of it is on screen.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells a view when it becomes visible to the user and when it stops being so: attached to a
 * focused window, shown, and at least partly on screen.
 */
public class VisibilityHandler {

    public interface IExposureCallback {
        void show();

        void hide();
    }

    private final View mView;
    private IExposureCallback mCallback;
    private boolean mAttached;
    /**
     * Focus and visibility start true, so attaching alone can report show before either callback
     * arrives.
     */
    private boolean mWindowFocused = true;
    private boolean mVisible = true;
    private boolean mShowing;

    public VisibilityHandler(View view) {
        mView = view;
    }

    public void setExposureCallback(IExposureCallback callback) {
        mCallback = callback;
    }

    public void onAttachedToWindow() {
        mAttached = true;
        update();
    }

    public void onDetachedFromWindow() {
        mAttached = false;
        update();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mWindowFocused = hasWindowFocus;
        update();
    }

    public void onVisibilityAggregated(boolean isVisible) {
        mVisible = isVisible;
        update();
    }

    private void update() {
        boolean showing = mAttached && mWindowFocused && mVisible && mView.getLocalVisibleRect(new Rect());
        // mShowing starts false, so the first showing state fires show; repeats of the same state
        // fire nothing.
        if (showing == mShowing) {
            return;
        }
        mShowing = showing;
        if (mCallback != null) {
            if (showing) {
                mCallback.show();
            } else {
                mCallback.hide();
            }
        }
    }
}
