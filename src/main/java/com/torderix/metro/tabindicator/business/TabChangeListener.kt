package com.torderix.metro.tabindicator.business

import androidx.viewpager.widget.ViewPager

/**
 * Page listener of the main tab pager that reports only the selected page.
 */
class TabChangeListener(private val onSelected: (Int) -> Unit) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        onSelected(position)
    }
}
