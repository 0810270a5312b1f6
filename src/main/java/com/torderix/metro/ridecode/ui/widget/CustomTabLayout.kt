/*
 * Sizes every tab so that FIXED_MAX_VISIBLE_COUNT tabs fill the measured width, and switches to
 * scrollable mode when there are more tabs than that.
 */
package com.torderix.metro.ridecode.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout

class CustomTabLayout : TabLayout {
    var FIXED_MAX_VISIBLE_COUNT = 4.5

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first child is TabLayout's strip that holds the tab views.
        val child = getChildAt(0) as ViewGroup
        val childCount = child.childCount
        if (childCount > 0) {
            // Example: a width of 1080 divided by 4.5 gives 240 px for each tab.
            val tabWidth: Double = View.MeasureSpec.getSize(widthMeasureSpec) / FIXED_MAX_VISIBLE_COUNT
            for (i in 0 until child.childCount) {
                val tab = child.getChildAt(i)
                val layoutParams = tab.layoutParams
                layoutParams.width = tabWidth.toInt()
                tab.layoutParams = layoutParams
            }
        }
        // Counts are compared against 4.5, so five or more tabs scroll and four or fewer stay
        // fixed.
        setTabMode(if (childCount > FIXED_MAX_VISIBLE_COUNT) MODE_SCROLLABLE else MODE_FIXED)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
