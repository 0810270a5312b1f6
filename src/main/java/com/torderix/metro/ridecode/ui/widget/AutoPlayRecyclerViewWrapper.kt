package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.leochuan.AutoPlayRecyclerView

class AutoPlayRecyclerViewWrapper : AutoPlayRecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {

        // A null event gives a null action, so neither branch runs and the parent keeps its last
        // disallow setting.
        val action = e?.action
        when {
            action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE -> {
                // touch event is intercept by this RecyclerView only. other parent wouldn't receive
                // touch event any longer
                parent.requestDisallowInterceptTouchEvent(true)
            }

            action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL -> {
                // recover to default logic so that other parents can
                // capture touch event again
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // Only the parent's interception is changed; this view's own decision is still left to the
        // superclass.
        return super.onInterceptTouchEvent(e)
    }
}
