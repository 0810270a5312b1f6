/*
 * Plays a frame animation once as soon as the view is created. Each constructor inflates the
 * layout and starts the image's AnimationDrawable right away, so callers need do nothing.
 */
package com.torderix.metro.homebusiness_v3.component

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.torderix.metro.homebusiness_common.databinding.BusinessAnimationInOutStationViewBinding

class HomeAnimationInOutView : LinearLayout {
    private val TAG = "HomeAnimationInOutView"
    private lateinit var binding: BusinessAnimationInOutStationViewBinding

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding = BusinessAnimationInOutStationViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        start()
    }

    private fun start() {
        Log.d(TAG, "start: $this")
        // The cast requires the image's drawable to be an AnimationDrawable, otherwise
        // construction throws.
        val animationDrawable = binding.animationImageView.drawable as AnimationDrawable
        // One-shot makes the animation stop on its last frame instead of looping.
        animationDrawable.isOneShot = true;
        animationDrawable.start()
    }

    companion object
}
