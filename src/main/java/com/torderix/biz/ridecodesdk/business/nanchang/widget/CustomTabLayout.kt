/*
 * TabLayout that gives each tab the width divided by 4.5, so about four and a half tabs show at
 * once. With five or more tabs it scrolls; otherwise it stays fixed.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class CustomTabLayout constructor(
    context: Context,
    attrs: AttributeSet?
): TabLayout(context, attrs) {
    companion object {
        const val FIXED_MAX_VISIBLE_COUNT = 4.5
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Assumes the first child is the ViewGroup holding the tab views. For example, a 1080px
        // width gives each tab 240px.
        val childCount = (getChildAt(0) as ViewGroup).childCount
        if (childCount > 0) {
            val newWidth = (View.MeasureSpec.getSize(widthMeasureSpec) / FIXED_MAX_VISIBLE_COUNT).toInt()
            for (j in getChildAt(0).let {
                (0..(it as ViewGroup).childCount)
            }) {
                (getChildAt(0) as ViewGroup).run {
                    if (j < childCount) {
                        val childAt = getChildAt(j)
                        val lp = childAt.layoutParams
                        lp.width = newWidth
                        childAt.layoutParams = lp
                    }
                }
            }
        }
        tabMode = if (childCount > FIXED_MAX_VISIBLE_COUNT) {
            MODE_SCROLLABLE
        } else {
            MODE_FIXED
        }
        // Runs last so that the widths and tab mode set above apply to this measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
