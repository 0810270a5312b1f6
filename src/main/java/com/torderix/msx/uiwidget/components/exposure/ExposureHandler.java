package com.torderix.msx.uiwidget.components.exposure;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Decides when a view counts as seen: attached, its window focused, visible, and at least the
 * show ratio of its area on screen, for at least the time limit (ms). Then the exposure callback
 * runs once; when the view stops being seen, the hide callback runs and a later sighting counts
 * again.
 */
public class ExposureHandler implements ViewTreeObserver.OnPreDrawListener {

    private final View mView;
    private IExposureCallback mExposureCallback;
    private IHideCallback mHideCallback;
    private float mShowRatio = 0.5f;
    private int mTimeLimit = 0;

    private boolean mAttached;
    private boolean mWindowFocused = true;
    private boolean mVisible = true;
    private boolean mExposed;
    private boolean mPending;
    private final Rect mRect = new Rect();

    private final Runnable mExposeRunnable = new Runnable() {
        @Override
        public void run() {
            mPending = false;
            if (!mExposed && isShowing()) {
                expose();
            }
        }
    };

    public ExposureHandler(View view) {
        this.mView = view;
    }

    public void onAttachedToWindow() {
        mAttached = true;
        mView.getViewTreeObserver().addOnPreDrawListener(this);
        check();
    }

    public void onDetachedFromWindow() {
        mAttached = false;
        mView.getViewTreeObserver().removeOnPreDrawListener(this);
        check();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mWindowFocused = hasWindowFocus;
        check();
    }

    public void onVisibilityAggregated(boolean isVisible) {
        mVisible = isVisible;
        check();
    }

    @Override
    public boolean onPreDraw() {
        check();
        return true;
    }

    public void setExposureCallback(IExposureCallback callback) {
        this.mExposureCallback = callback;
    }

    public void setHideCallback(IHideCallback callback) {
        this.mHideCallback = callback;
    }

    public void setShowRatio(float ratio) {
        this.mShowRatio = ratio;
    }

    public void setTimeLimit(int timeLimit) {
        this.mTimeLimit = timeLimit;
    }

    public IExposureCallback getExposureCallback() {
        return mExposureCallback;
    }

    public float getShowRatio() {
        return mShowRatio;
    }

    public int getTimeLimit() {
        return mTimeLimit;
    }

    private void check() {
        if (isShowing()) {
            if (mExposed || mPending) {
                return;
            }
            if (mTimeLimit <= 0) {
                expose();
            } else {
                mPending = true;
                mView.postDelayed(mExposeRunnable, mTimeLimit);
            }
        } else {
            if (mPending) {
                mPending = false;
                mView.removeCallbacks(mExposeRunnable);
            }
            if (mExposed) {
                mExposed = false;
                if (mHideCallback != null) {
                    mHideCallback.hide();
                }
            }
        }
    }

    private void expose() {
        mExposed = true;
        if (mExposureCallback != null) {
            mExposureCallback.show();
        }
    }

    /**
     * The part of the view on screen, as a share of its whole area, against the show ratio.
     */
    private boolean isShowing() {
        if (!mAttached || !mWindowFocused || !mVisible || !mView.isShown()) {
            return false;
        }
        int area = mView.getWidth() * mView.getHeight();
        if (area <= 0 || !mView.getLocalVisibleRect(mRect)) {
            return false;
        }
        float shown = (float) (mRect.width() * mRect.height()) / area;
        return shown >= mShowRatio && shown > 0;
    }
}
