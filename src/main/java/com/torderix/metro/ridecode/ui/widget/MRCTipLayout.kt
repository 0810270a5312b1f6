/*
 * Shows a refresh tip made of an icon and a text, inflated through view binding and attached to
 * this layout. A tap on either view calls mClickListener. startRefreshAnim and clearAnim start and
 * stop the icon's rotation and are meant to be used as a pair.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.databinding.RideLayoutMrcTipsBinding

class MRCTipLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val binding = RideLayoutMrcTipsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initListener()
    }

    private fun initListener() {
        setClickListener(binding.ivRideRefresh)
        setClickListener(binding.rideTvRefresh)
        binding.ivRideRefresh.visibility = VISIBLE
    }

    var mClickListener: (() -> Unit)? = null
        set(value) {
            field = value
        }

    fun setRefreshTips(content: String?) {
        binding.llRideCodeRefreshTips.run {
            post {
                // Force a relayout if the tips container has not been measured yet
                if (this.height == 0) {
                    binding.llRideCodeRefreshTips.requestLayout()
                }
            }
        }
        // The text is set right away, and the posted height check runs later, after this
        // assignment.
        binding.rideTvRefresh.text = content
    }


    fun startRefreshAnim() {
        // Each call loads a fresh animation, which replaces whatever animation the icon was
        // already running.
        val animation = AnimationUtils.loadAnimation(context, R.anim.ride_rotate)
        binding.ivRideRefresh.startAnimation(animation)
    }

    fun clearAnim() {
        binding.ivRideRefresh.clearAnimation()
    }

    private fun setClickListener(view: View?) {
        view?.setOnClickListener(object : SafeOnClickListener(800) {
            override fun onSafeClick(v: View?) {
                // The property is read when the click happens, so a callback set after
                // construction still works, and with no callback set a tap does nothing.
                mClickListener?.invoke()
            }
        })
    }

}
