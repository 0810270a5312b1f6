package com.torderix.metro.tabindicator.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Pager of the main tabs. In view-touch mode the pages do not follow swipes: touches go to the
 * page's own views and the page changes only through the tab bar.
 */
class ViewPagerCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var viewTouchMode = false

    fun setViewTouchMode(viewTouchMode: Boolean) {
        this.viewTouchMode = viewTouchMode
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (viewTouchMode) false else super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (viewTouchMode) false else super.onTouchEvent(ev)
    }

    override fun setCurrentItem(item: Int) {
        // Tab switches jump straight to the page, as swiping is off in view-touch mode.
        super.setCurrentItem(item, !viewTouchMode)
    }
}
