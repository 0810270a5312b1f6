/*
 * Draws a square inset by one fifth of the view size on every side, and flips it in 3D forever by
 * animating the target's rotationX and rotationY properties.
 */
package com.torderix.metro.homepage.common.widget.xrecyclerview.progressindicator.indicator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.LinearInterpolator

class SquareSpinIndicator : BaseIndicatorController() {
    override fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawRect(
            RectF(
                (width / 5).toFloat(),
                (height / 5).toFloat(),
                (width * 4 / 5).toFloat(),
                (height * 4 / 5).toFloat()
            ), paint
        )
    }

    override fun createAnimation(): List<Animator> {
        val animators = mutableListOf<Animator>()

        // The keyframe lists interleave so that each quarter of the 2500 ms cycle turns only one
        // axis: X goes to 180, then Y to 180, then X back to 0, then Y back to 0.
        val rotationXAnim = PropertyValuesHolder.ofFloat("rotationX", 0f, 180f, 180f, 0f, 0f)
        val rotationYAnim = PropertyValuesHolder.ofFloat("rotationY", 0f, 0f, 180f, 180f, 0f)

        val animator = ObjectAnimator.ofPropertyValuesHolder(target, rotationYAnim, rotationXAnim)
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = -1
        animator.duration = 2500
        animator.start()

        animators.add(animator)
        return animators
    }
}
