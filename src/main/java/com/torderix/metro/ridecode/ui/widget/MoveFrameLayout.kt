/*
 * Lets the user drag this layout around inside its parent by changing its translation, while a
 * press that stays within the touch slop still reaches a child or clicks the layout. Both touch
 * callbacks share the press point, the last point and the drag flag, which a new press resets.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A floating entry the user can drag anywhere inside its parent; a tap without a drag still
 * clicks it.
 */
class MoveFrameLayout : FrameLayout {

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastX = 0f
    private var mLastY = 0f
    private var mDragging = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Children keep their taps; once the finger has moved past the slop the drag is ours.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(ev)
            // mLastX is not updated here, so the first move handled by onTouchEvent steps by the
            // whole offset since the press and the layout catches up with the finger.
            MotionEvent.ACTION_MOVE -> if (isDrag(ev)) mDragging = true
        }
        return mDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            MotionEvent.ACTION_MOVE -> {
                if (!mDragging && isDrag(event)) mDragging = true
                if (mDragging) moveBy(event.rawX - mLastX, event.rawY - mLastY)
                mLastX = event.rawX
                mLastY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                if (!mDragging) performClick()
                mDragging = false
            }
            MotionEvent.ACTION_CANCEL -> mDragging = false
        }
        // Consuming the press keeps the later moves and the lift coming here.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun startTouch(event: MotionEvent) {
        mDownX = event.rawX
        mDownY = event.rawY
        mLastX = event.rawX
        mLastY = event.rawY
        mDragging = false
    }

    private fun isDrag(event: MotionEvent): Boolean =
        Math.abs(event.rawX - mDownX) > mTouchSlop || Math.abs(event.rawY - mDownY) > mTouchSlop

    /** Moves by the finger's offset, kept within the parent. */
    private fun moveBy(dx: Float, dy: Float) {
        val parent = parent as? View ?: return
        val minX = -left.toFloat()
        val maxX = (parent.width - right).toFloat()
        val minY = -top.toFloat()
        val maxY = (parent.height - bottom).toFloat()
        // Clamps so the layout stays inside the parent: a parent 1080 px wide with left 900 and
        // right 1000 gives translationX in -900..80, and maxOf keeps the range valid when the
        // layout is wider than the parent.
        translationX = (translationX + dx).coerceIn(minX, maxOf(minX, maxX))
        translationY = (translationY + dy).coerceIn(minY, maxOf(minY, maxY))
    }
}
