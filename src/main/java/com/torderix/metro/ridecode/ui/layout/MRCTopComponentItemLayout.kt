/*
 * Binds one carousel item from MRCTopComponentParams. A click opens jump_url, the item logs click
 * and exposure events, and it sets the title and its colour. It also loads the icon and background
 * images and pulses the icon. Nothing is bound until initData runs. Its steps set the listeners
 * first and start the pulse last, and they share one try block. Visibility and window attach and
 * detach pause, resume or cancel the pulse afterwards.
 */
package com.torderix.metro.ridecode.ui.layout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.entity.MRCTopComponentParams
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.ridecode.ui.helper.prefixExpose
import com.torderix.metro.ridecode.ui.utils.GlideImageLoader
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback
import com.torderix.router.Router

class MRCTopComponentItemLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : ExposureConstraintLayout(context, attrs) {

    /**
     * Animates the icon, not a separate leaf view. It is created on the first start and reused
     * after that.
     */
    private var translate: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ride_layout_mrc_top_component_item, this)
    }

    fun initData(params: MRCTopComponentParams?) {
        // One exception stops all remaining steps. For example, an unparsable color_title makes
        // Color.parseColor throw, which skips the icon, the background and the animation. The
        // stack trace is printed instead.
        try {
            addClickListener(params)
            addExposureListener(params)
            initTitle(params)
            initIcon(params)
            initBackground(params)
            startLeafAnimation()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun addClickListener(params: MRCTopComponentParams?) {
        // This replaces any earlier click listener, so a rebind leaves only the latest params in
        // effect. Navigation runs before the click is logged, and each step is skipped on its own
        // when its field is null.
        setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View) {
                params?.jump_url?.let {
                    Router.getInstance().buildWithName(it).navigation()
                }
                params?.trackingEvent?.let {
                    BwtTraceManager.addEvent(BwtTraceEvent(it.prefixClick()))
                }
            }
        })
    }

    private fun addExposureListener(params: MRCTopComponentParams?) {
        // Without a trackingEvent, this call registers no exposure callback.
        params?.trackingEvent?.also {
            setExposureCallback(object : IExposureCallback {
                override fun show() {
                    BwtTraceManager.addEvent(BwtTraceEvent(it.prefixExpose()))
                }
            })
        }
    }

    private fun initTitle(params: MRCTopComponentParams?) {
        // Title text and colour are applied independently. A null field leaves that part as it is
        // in the layout.
        params?.title?.also {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        params?.color_title?.also {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException otherwise. initData catches that exception.
            findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor(it))
        }
    }

    private fun initIcon(params: MRCTopComponentParams?) {
        // url_icon is passed through even when null.
        GlideImageLoader.loadImage(findViewById(R.id.iv_icon), params?.url_icon)
    }

    private fun initBackground(params: MRCTopComponentParams?) {
        params?.url_background?.let {
            // The loaded drawable is set through post, so the background is assigned later from
            // the view's UI-thread queue rather than inside the loader callback.
            GlideImageLoader.loadDrawableWithCallback(context, it) { bg ->
                findViewById<ExposureConstraintLayout>(R.id.cl_reduce_carbon).post {
                    findViewById<ExposureConstraintLayout>(R.id.cl_reduce_carbon).background = bg
                }
            }
        }
    }

    /**
     * VISIBLE starts or resumes the icon pulse, and any other visibility pauses it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startLeafAnimation()
        } else {
            pauseLeafAnimation()
        }
    }

    private fun startLeafAnimation() {
        findViewById<ImageView?>(R.id.iv_icon)?.also {
            // Exits startLeafAnimation, so a hidden icon never gets an animator.
            if (it.visibility != View.VISIBLE) return
            if (translate == null) {
                // The icon pulses from 1 to 1.2 and back in 500 ms legs, which makes 1000 ms per
                // full cycle, repeating until paused or cancelled.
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
            // A paused animator is still started, so it resumes. After a cancel, start begins
            // again from scale 1.
            if (translate?.isStarted == true) {
                translate?.resume()
            } else {
                translate?.start()
            }
        }
    }

    private fun pauseLeafAnimation() {
        translate?.pause()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A restart happens only if an animator already exists, meaning initData ran while the
        // icon was visible. The cancel on detach makes this a fresh start.
        if (translate != null) {
            startLeafAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        translate?.cancel()
        super.onDetachedFromWindow()
    }

}
