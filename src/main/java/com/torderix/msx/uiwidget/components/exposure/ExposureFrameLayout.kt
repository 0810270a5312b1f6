package com.torderix.msx.uiwidget.components.exposure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame layout that hands its attach, detach, window-focus and aggregated-visibility changes to
 * an ExposureHandler, along with the callbacks, show ratio and time limit set through ExposureSettings.
 */
open class ExposureFrameLayout : FrameLayout, ExposureSettings {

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
    override val exposureHandler by lazy {
        ExposureHandler(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        exposureHandler.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        exposureHandler.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        exposureHandler.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * The framework calls this from API 24 onward.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        exposureHandler.onVisibilityAggregated(isVisible);
    }
}
