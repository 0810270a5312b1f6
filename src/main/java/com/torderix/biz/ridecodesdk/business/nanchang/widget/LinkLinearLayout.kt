/*
 * Layout that mirrors its touch events onto a linked layout, so both react to the same gesture.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class LinkLinearLayout constructor(
    context: Context, attrs: AttributeSet?
): LinearLayout(context, attrs) {
    private var otherLinearLayout: LinkLinearLayout? = null

    fun setOtherLinearLayout(otherLinearLayout: LinkLinearLayout) {
        this.otherLinearLayout = otherLinearLayout
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (null != otherLinearLayout) {
            // fakeTouchEvent bypasses the linked layout's override, so events are not forwarded
            // back even when the two layouts are linked both ways.
            otherLinearLayout!!.fakeTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 此方法用于将一个view的触摸事件分发给另一个view
     */
    private fun fakeTouchEvent(ev: MotionEvent?) {
        super.dispatchTouchEvent(ev)
    }
}
