package com.torderix.msx.uiwidget.components.exposure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame layout that hands its attach, detach, window-focus and aggregated-visibility changes to
 * an ExposureHandler, along with the callbacks, show ratio and time limit set below.
 */
open class ExposureFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Created on first use, which may be a lifecycle hook. Each hook runs super first, then the
     * handler.
     */
    private val mExposureHandler by lazy {
        ExposureHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mExposureHandler.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mExposureHandler.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        mExposureHandler.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * The framework calls this from API 24 onward.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        mExposureHandler.onVisibilityAggregated(isVisible);
    }

    fun setExposureCallback(callback: IExposureCallback) {
        mExposureHandler.setExposureCallback(callback);
    }

    fun setHideCallback(callback: IHideCallback) {
        mExposureHandler.setHideCallback(callback)
    }

    fun setShowRatio(ratio: Float) {
        mExposureHandler.setShowRatio(ratio)
    }

    fun setTimeLimit(timeLimit: Int) {
        mExposureHandler.setTimeLimit(timeLimit);
    }
}
