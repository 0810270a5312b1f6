/*
 * Draws a pill-shaped track with a white knob: a blue track with the knob at the right when open,
 * a grey track with the knob at the left when closed. performClick flips the state, redraws and
 * calls the listener before the base click handling, so any click listener already sees the new
 * state.
 */
package com.solvaza.privacy.permission.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * On/off switch of a permission row. It starts open, as the rows' items start checked; each tap
 * flips it and tells the listener the new state.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val track = RectF()
    private var listener: OnStatusListener? = null

    /**
     * The setter is private, so the state changes only through taps.
     */
    var isOpen = true
        private set

    init {
        // A view that is not clickable never reaches performClick from a touch.
        isClickable = true
    }

    fun setOnStatusListener(listener: OnStatusListener?) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        isOpen = !isOpen
        invalidate()
        // With no listener set, the state still flips and redraws.
        if (isOpen) listener?.onOpen() else listener?.onClose()
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // The default is 44×24 dp, and resolveSize honours exact or at-most specs. For example,
        // density 2 with wrap_content gives 88×48 px.
        setMeasuredDimension(
            resolveSize((44 * density).toInt(), widthMeasureSpec),
            resolveSize((24 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val w = width.toFloat()
        track.set(0f, 0f, w, h)
        paint.color = if (isOpen) Color.parseColor("#2F7CF6") else Color.parseColor("#CCCCCC")
        // A corner radius of half the height makes both ends semicircles.
        canvas.drawRoundRect(track, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        // For h = 48 the knob radius is 24 − 4 = 20, leaving a 4 px ring of track. Centring the
        // knob h/2 from either end keeps it inside the rounded end.
        val radius = h / 2 - h / 12
        val cx = if (isOpen) w - h / 2 else h / 2
        canvas.drawCircle(cx, h / 2, radius, paint)
    }

    interface OnStatusListener {
        fun onOpen()
        fun onClose()
    }
}
