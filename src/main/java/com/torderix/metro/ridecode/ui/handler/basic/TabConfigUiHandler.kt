/*
 * Contract for the basic ride fragment's tab bar: mapping page URLs to tab indexes, switching
 * tabs, wiring the ViewPager and TabLayout from TabEntity lists, and refreshing tab ads.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import androidx.fragment.app.Fragment

import com.torderix.metro.ridecode.ui.databinding.RideFragmentBasicBinding
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper

interface TabConfigUiHandler {
    /**
     * 根据pageUrl获取tab Index
     */
    fun getTabIndexByPageUrl(pageUrl: String?): Int

    /**
     * 根据index切换Tab
     */
    fun goTabByIndex(index: Int)

    /**
     * 设置标题点击监听
     */
    fun setClickTitleListener(clickTitleListener: (() -> Unit)? = null)

    /**
     * 初始化vp & tabLayout
     */
    fun initViewPagerAndTabLayout(fragment: Fragment?, binding: RideFragmentBasicBinding?, tabs: List<MRCUiHelper.TabEntity>?)

    /**
     * 校验一乙通是否开启
     */
    fun checkYiIsEnable()

    /**
     * 刷新tab广告
     */
    fun refreshTabAd()

}
