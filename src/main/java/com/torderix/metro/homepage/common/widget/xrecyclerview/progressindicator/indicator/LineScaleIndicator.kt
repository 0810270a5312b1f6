/*
 * Draws five rounded bars spread across the target and animates each bar's height between full
 * size and 40 percent, each bar starting 100 ms after the previous one.
 */
package com.torderix.metro.homepage.common.widget.xrecyclerview.progressindicator.indicator

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * Five vertical bars whose heights scale by scaleYFloats.
 */
open class LineScaleIndicator : BaseIndicatorController() {

    val scaleYFloats = floatArrayOf(1f, 1f, 1f, 1f, 1f)

    override fun draw(canvas: Canvas, paint: Paint) {
        // The width is split into 11 slots, and bar i is centred at (1.5 + 2i) slots and is one
        // slot wide. On a 110 px view, the centres fall at 15, 35, 55, 75 and 95 px.
        val translateX = width / 11f
        val translateY = height / 2f
        for (i in 0 until 5) {
            canvas.save()
            canvas.translate((2 + i * 2) * translateX - translateX / 2, translateY)
            canvas.scale(1f, scaleYFloats[i])
            // Before scaling, each bar spans 80 percent of the height, centred vertically.
            canvas.drawRoundRect(RectF(-translateX / 2, -height / 2.5f, translateX / 2, height / 2.5f), 5f, 5f, paint)
            canvas.restore()
        }
    }

    override fun createAnimation(): List<Animator> {
        val animators = mutableListOf<Animator>()
        val delays = longArrayOf(100, 200, 300, 400, 500)
        for (i in 0 until 5) {
            val scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f)
            scaleAnim.duration = 1000
            scaleAnim.repeatCount = ValueAnimator.INFINITE
            scaleAnim.startDelay = delays[i]
            // Each update stores its bar's scale and asks the target to redraw; without a target,
            // the value is stored but nothing is redrawn.
            scaleAnim.addUpdateListener { animation ->
                scaleYFloats[i] = animation.animatedValue as Float
                postInvalidate()
            }
            // The animators are already running when they are returned, so the caller does not
            // need to start them.
            scaleAnim.start()
            animators.add(scaleAnim)
        }
        return animators
    }
}
