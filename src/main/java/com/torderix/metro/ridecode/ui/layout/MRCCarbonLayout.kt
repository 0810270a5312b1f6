/*
 * Shows a carbon-reduction card whose title can be replaced and whose leaf icon pulses while the
 * card is visible. Visibility changes drive the pulse: they start or resume a lazily built
 * animator, or pause it. Detaching from the window cancels the animator. The base layout reports
 * exposure through a callback that logs a tracking event.
 */
package com.torderix.metro.ridecode.ui.layout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback

class MRCCarbonLayout : ExposureLinearLayout, IMRCCarbonLayout {

    /**
     * Shared by the start, pause and cancel paths. It is created on the first start and then
     * reused, so a pause followed by a resume continues the same pulse.
     */
    private var translate: ValueAnimator? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_carbon_reduction, this)
        initView(context)
    }

    private fun initView(context: Context) {
        setExposureCallback(object : IExposureCallback {
            override fun show() {
                BwtTraceManager.addEvent(BwtTraceEvent("mine_carbon".prefixExpose()))
            }
        })
    }

    override fun setTitle(title: String?) {
        // A null or empty title keeps the text already in the inflated layout.
        if (title.isNullOrEmpty()) return
        findViewById<TextView>(R.id.tv_reduce_carbon).text = title
    }

    /**
     * Fires for changes on this view or an ancestor. VISIBLE starts or resumes the pulse.
     * INVISIBLE and GONE pause it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startLeafAnimation()
        } else {
            pauseLeafAnimation()
        }
    }

    override fun startLeafAnimation() {
        findViewById<ImageView?>(R.id.iv_leaf)?.also {
            // This return exits startLeafAnimation entirely, so a hidden leaf neither creates nor
            // starts the animator.
            if (it.visibility != View.VISIBLE) return
            if (translate == null) {
                // With REVERSE and INFINITE, each 500 ms leg runs 1 to 1.2 and then 1.2 back to 1,
                // so one full pulse takes 1000 ms.
                translate = ValueAnimator.ofFloat(1f, 1.2f)
                translate?.addUpdateListener { animator ->
                    val scale = animator.animatedValue.toString().toFloat()
                    it.scaleX = scale
                    it.scaleY = scale
                }
                translate?.repeatCount = ValueAnimator.INFINITE
                translate?.repeatMode = ValueAnimator.REVERSE
                translate?.duration = 500
            }
            // isStarted stays true while paused, so resume continues from the paused point. After
            // cancel it is false, and start begins again from scale 1.
            if (translate?.isStarted == true) {
                translate?.resume()
            } else {
                translate?.start()
            }
        }
    }

    override fun pauseLeafAnimation() {
        translate?.pause()
    }

    override fun onDetachedFromWindow() {
        // Only a later visibility change starts the pulse again after reattaching.
        translate?.cancel()
        super.onDetachedFromWindow()
    }

    override val view: View get() {
        return this
    }

}
