package com.torderix.metro.tabindicator.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torderix.metro.tabindicator.TabBean

/**
 * Holds one fragment per main tab; a data change rebuilds every page and the tab bar.
 */
class IndicatorFragmentAdapter(
    fm: FragmentManager,
    private var tabs: List<TabBean>,
    private val indicator: PageIndicator?,
    private var fragments: List<Fragment>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** Pages still to be answered POSITION_NONE after the last data change. */
    private var childCount = 0

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = tabs.size

    override fun getItemPosition(`object`: Any): Int {
        if (childCount > 0) {
            childCount--
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

    fun setTabEntity(tabs: List<TabBean>?, fragments: List<Fragment>?) {
        this.tabs = tabs ?: emptyList()
        this.fragments = fragments ?: emptyList()
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        childCount = count
        super.notifyDataSetChanged()
        indicator?.notifyDataSetChanged()
    }
}
