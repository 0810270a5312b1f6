/*
 * Text view that passes its window attach and detach, window focus and aggregated visibility
 * changes to one ExposureHandler, so the handler sees the same lifecycle events as the view. Every
 * constructor creates that handler. The four setters pass the exposure callback, hide callback,
 * show ratio and time limit on to it. Each override calls the superclass first and then the
 * handler.
 */
package com.torderix.business.widget.Indicator.itemTab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torderix.msx.uiwidget.components.exposure.ExposureHandler;
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback;
import com.torderix.msx.uiwidget.components.exposure.IHideCallback;

class ExposureTextView extends  AppCompatTextView {

    /**
     * Built in init, which every constructor calls, so it is non-null before any override or
     * setter below runs.
     */
    private ExposureHandler mExposureHandler;

    public ExposureTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ExposureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExposureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mExposureHandler = new ExposureHandler(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mExposureHandler.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mExposureHandler.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mExposureHandler.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        mExposureHandler.onVisibilityAggregated(isVisible);
    }

    public void setExposureCallback(IExposureCallback exposureCallback) {
        mExposureHandler.setExposureCallback(exposureCallback);
    }

    public void setHideCallback(IHideCallback hideCallback) {
        mExposureHandler.setHideCallback(hideCallback);
    }

    public void setShowRatio(float showRatio) {
        mExposureHandler.setShowRatio(showRatio);
    }

    public void setTimeLimit(int timeLimit) {
        mExposureHandler.setTimeLimit(timeLimit);
    }

}
