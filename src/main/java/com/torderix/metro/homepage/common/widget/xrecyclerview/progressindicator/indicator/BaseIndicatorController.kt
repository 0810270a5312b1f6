package com.torderix.metro.homepage.common.widget.xrecyclerview.progressindicator.indicator

import android.animation.Animator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * Draws one loading animation into its target view through the animators it creates.
 */
abstract class BaseIndicatorController {

    var target: View? = null

    val width: Int
        get() = target?.width ?: 0

    val height: Int
        get() = target?.height ?: 0

    fun postInvalidate() {
        target?.postInvalidate()
    }

    abstract fun draw(canvas: Canvas, paint: Paint)

    abstract fun createAnimation(): List<Animator>
}
