/*
 * A TextView that hands its attach, detach, window focus and aggregated visibility events to an
 * ExposureHandler, after the normal TextView handling in each case. The three setters only store
 * the callback, visible ratio and time limit on that handler.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torderix.msx.uiwidget.components.exposure.ExposureHandler
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback

/**
 * Objects of this type are used to display text on the UI, and sometimes, to let the user edit
 * the text.
 */
class ExposureTextview : TextView {
    /**
     * Created on first access and bound to this view, so one handler serves every lifecycle call.
     */
    private val mExposureHandler by lazy { ExposureHandler(this) }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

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
     * Covers visibility changes of this view and its ancestors, as aggregated by the Android View
     * system.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        mExposureHandler.onVisibilityAggregated(isVisible)
    }


    /**
     * 设置曝光监听回调
     *
     * @param callback
     */
    fun setExposureCallback(callback: IExposureCallback) {
        // Replaces any callback set before.
        mExposureHandler.exposureCallback = callback
    }

    /**
     * 设置曝光的可见比例。
     *
     * @param showRatio
     */
    fun setShowRatio(showRatio: Float) {
        alpha
        mExposureHandler.showRatio = showRatio
    }

    /**
     * 设置曝光持续时间
     *
     * @param timeLimit
     */
    fun setTimeLimit(timeLimit: Int) {
        mExposureHandler.timeLimit = timeLimit
    }

}
