/*
 * A RelativeLayout that inflates tab content into itself and manages the children of the inner
 * tab_layout LinearLayout. Callers add tab views with a fixed height, clear them, and read them
 * back by count or index. Each method looks up the inner layout again. If it is absent, the method
 * does nothing or returns 0 or null.
 */
package com.torderix.metro.tabindicator.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torderix.metro.R
import com.torderix.metro.tools.DensityUtil

class IcsRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.hp_bottom_tab_content, this)
    }

    fun addChildView(childView: View?, width: Int, isBig: Boolean) {
        val height: Int
        // The height is 76dp for a big tab and 50dp otherwise, converted to pixels. The width is
        // passed through unchanged.
        height = if (isBig) {
            DensityUtil.dp2px(context, 76f)
        } else {
            DensityUtil.dp2px(context, 50f)
        }
        val layoutParams =
            LinearLayout.LayoutParams(width, height)
        val linearLayout = findViewById<LinearLayout>(R.id.tab_layout)
        linearLayout?.addView(childView, layoutParams)
    }

    fun removeAllChildView() {
        val linearLayout = findViewById<LinearLayout>(R.id.tab_layout)
        linearLayout?.removeAllViews()
    }

    val childViewCount: Int
        get() {
            val linearLayout = findViewById<LinearLayout>(R.id.tab_layout)
            return linearLayout?.childCount ?: 0
        }

    fun getChildViewAt(index: Int): View? {
        val linearLayout = findViewById<LinearLayout>(R.id.tab_layout)
        // ViewGroup.getChildAt returns null for an index below zero or at or past the child count.
        return linearLayout?.getChildAt(index)
    }
}
