/*
 * Builds a ViewPager2 that holds one MRCFragment per tab entity and keeps the top title area in
 * step with the selected tab. With two or more tabs it links a TabLayout to the pager and handles
 * selection. With zero or one tab it hides the tab strip. The fields selectPos, isRideMetroPage
 * and mChildFragments are shared state that setTitleFlavor reads to style either the selected
 * child's grey view or the top-bar title. initViewPagerAndTabLayout must run first, because
 * goTabByIndex, refreshTabAd, checkYiIsEnable and getTabIndexByPageUrl all read the fields it
 * fills.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.extensions.isNotNullOrEmpty
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.PageAdapter
import com.torderix.metro.ridecode.ui.databinding.RideFragmentBasicBinding
import com.torderix.metro.ridecode.ui.fragment.MRCFragment
import com.torderix.metro.ridecode.ui.handler.tabitem.MRCModuleUiHandler
import com.torderix.metro.ridecode.ui.helper.AppConsoleMenuUtil
import com.torderix.metro.ridecode.ui.helper.MRCUiHelper.TabEntity
import com.torderix.metro.ridecode.ui.layout.RideCodeTopGreyViewLayout
import com.torderix.metro.ridecode.ui.widget.TabGenerator
import com.torderix.router.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabConfigUiHandlerImpl : TabConfigUiHandler {
    private var mViewPager: ViewPager2? = null
    private var binding: RideFragmentBasicBinding? = null
    private val mChildFragments = mutableListOf<MRCFragment>()
    /**
     * Filled only on the multi-tab path, so with zero or one tab getTabIndexByPageUrl always
     * returns -1.
     */
    private var tabEntities: List<TabEntity>? = null
    private var tvTopBarTitle: TextView? = null
    /**
     * True when the selected tab's menuPageUrl equals AppConsoleMenuUtil.getMetroPageUrl();
     * setTitleFlavor needs it before it enables the title or the change-city control.
     */
    private var isRideMetroPage = false
    /**
     * Position of the last tab accepted as selected; getTopGreyView uses it to pick the child
     * fragment, and onTabSelected compares against it to send router tabs back.
     */
    private var selectPos: Int? = 0
    /**
     * Read when the grey view is clicked, not when the handler is attached, so setting it after
     * setTitleFlavor has run still takes effect.
     */
    private var clickTitleListener: (() -> Unit)? = null
    override fun initViewPagerAndTabLayout(
        fragment: Fragment?,
        binding: RideFragmentBasicBinding?,
        tabs: List<TabEntity>?
    ) {
        this.binding = binding
        mViewPager = binding?.viewPager
        mViewPager?.adapter = createPageAdapter(fragment, tabs)
        // Keeps up to three pages on each side of the current one created, so child fragments and
        // their bindings survive tab switches.
        mViewPager?.offscreenPageLimit = 3
        tvTopBarTitle = binding?.tvTopbarTitle
        // Example: two tabs attach the tab strip; one tab or a null list hides it and takes the
        // metro flag from the first entry through getOrNull, which gives null instead of throwing
        // on an empty list.
        if (tabs != null && tabs.size > 1) {
            initAndAttachTabLayout(binding?.tabLayout, mViewPager, tvTopBarTitle, tabs)
        } else {
            /**
             * 只有一个tab不展示
             */
            hideTabLayout(binding?.tabLayout)
            isRideMetroPage = (tabs?.getOrNull(0)?.menuPageUrl == AppConsoleMenuUtil.getMetroPageUrl())
            setTitleFlavor()
        }
        neverScrollMode(mViewPager)

    }

    override fun setClickTitleListener(clickTitleListener: (() -> Unit)?) {
        this.clickTitleListener = clickTitleListener
    }

    override fun goTabByIndex(index: Int) {
        mViewPager?.setCurrentItem(index, false)
    }

    private fun createPageAdapter(
        parentFragment: Fragment?,
        tabEntities: List<TabEntity>?
    ): PageAdapter? {
        // Without a parent fragment no adapter is built, yet the child fragments are still created
        // and recorded.
        val adapter = parentFragment?.let { PageAdapter(it) }
        tabEntities?.forEach {
            val fragment = MRCFragment()
            val bundle = Bundle()
            // Each child reads which menu page to show from this argument.
            bundle.putString("KEY_MENU_PAGE_URL", it?.menuPageUrl)
            fragment.arguments = bundle
            adapter?.add(fragment)
            // Appended in tab order so getTopGreyView can index the list by selectPos.
            mChildFragments.add(fragment)
        }
        return adapter
    }

    private fun initAndAttachTabLayout(
        tabLayout: TabLayout?, viewPager: ViewPager2?, tvTopBarTitle: TextView?,
        tabEntities: List<TabEntity>?
    ) {
        if (tabLayout == null || viewPager == null) return
        this.tabEntities = tabEntities
        //设置默认选中
        selectPos = 0
        // Gives each tab a custom view; only position 0 is drawn as selected because page 0 is
        // forced current at the end of this method.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tabEntities?.get(position)?.let {
                tab.customView = TabGenerator.getTabView(tabLayout.context, it, position == 0)
            }
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabItem = tab?.position?.let {
                    tabEntities?.get(it)
                }
                // A tab with a router url opens that route instead of behaving as a page.
                if (tabItem?.routerUrl.isNotNullOrEmpty()) {
                    Router.getInstance().buildWithUrl(tabItem?.routerUrl).navigation()
                    // Example: selectPos is 0 and the user taps tab 2, which has a routerUrl; the
                    // route opens, tab 0 is selected again after the current dispatch through
                    // post, and tab 2 never gets selected styling, position or tracking.
                    if (selectPos != tab?.position) {/**路由跳转处理*/
                        tabLayout.post {
                            tabLayout.getTabAt(selectPos!!)?.select()
                        }
                        return
                    }
                }
                TabGenerator.selectTab(tab?.view, tabItem)
                selectPos = tab?.position
                isRideMetroPage = (tabItem?.menuPageUrl == AppConsoleMenuUtil.getMetroPageUrl())
                setTitleFlavor()
                //点击埋点
                tabItem?.trackingEvent?.let {
                    //build 点击事件
                    BwtTraceManager.addEvent("c_click_$it")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabItem = tab?.position?.let {
                    tabEntities?.get(it)
                }
                TabGenerator.unselectTab(tab?.view, tabItem)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        // Forces page 0 and derives the title state from the first entry so both match selectPos
        // 0.
        viewPager.setCurrentItem(0, false)
        isRideMetroPage = (tabEntities?.get(0)?.menuPageUrl == AppConsoleMenuUtil.getMetroPageUrl())
        setTitleFlavor()
    }

    private fun hideTabLayout(tabLayout: TabLayout?) {
        tabLayout?.visibility = View.GONE
    }

    /**
     * 配置管理入口样式，是否展示yi区块和设置点击事件
     */
    private fun setTitleFlavor() {
        val topGreyView = getTopGreyView()
        // Two title styles: when the config value is "1" the grey view in the selected child
        // fragment is used, and for any other value the top-bar title text is used.
        if (ConfigHelper.getRideCodeTopViewStyle() == "1") {
            tvTopBarTitle?.isEnabled = false
            //设置灰度样式
            topGreyView?.enableChangeCity(
                isRideMetroPage && UserHelper.isRealName()
                        && ConfigHelper.isSupportYiSdk()
            )
            topGreyView?.setOnClickListener {
                clickTitleListener?.invoke()
            }
            topGreyView?.visibility = View.VISIBLE
        } else {
            /**
             * 隐藏灰度样式
             */
            topGreyView?.visibility = View.GONE

            tvTopBarTitle?.apply {
                // Enabled only when all five conditions hold, so a hidden or empty title always
                // stays disabled and shows no triangle.
                isEnabled =
                    visibility == View.VISIBLE && text.isNotEmpty() && isRideMetroPage && UserHelper.isRealName() && ConfigHelper.isSupportYiSdk()
                if (isEnabled && UserHelper.isRealName()) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context, R.mipmap.ride_ic_triangle),
                        null
                    )
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }
    }

    private fun getTopGreyView(): RideCodeTopGreyViewLayout? {
        //取对应Fragment的binding
        return if (selectPos != null && mChildFragments.size > selectPos!!) {
            mChildFragments[selectPos!!].mBinding?.topGreyView
        } else {
            null
        }
    }

    /**
     * 关闭ViewPager2内部RecyclerView的越界滚动效果
     */
    private fun neverScrollMode(viewPager: ViewPager2?) {
        // ViewPager2 hosts its pages in an internal RecyclerView as its first child, and
        // over-scroll is switched off on that child.
        val child = viewPager?.getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    override fun refreshTabAd() {
        mChildFragments.forEach {
            // Only children that also implement MRCModuleUiHandler and are currently added get
            // refreshed.
            if (it is MRCModuleUiHandler && it.isAdded) {
                it.refreshAdapter()
            }
        }
    }

    override fun checkYiIsEnable() {
        // Re-evaluates the title state against the current config and user checks without changing
        // the selected tab.
        setTitleFlavor()
    }

    override fun getTabIndexByPageUrl(pageUrl: String?): Int {
        // Returns the index of the first tab whose menuPageUrl matches, or -1 when none does.
        tabEntities?.forEachIndexed { index, tabEntity ->
            if (tabEntity?.menuPageUrl == pageUrl) return index
        }
        return -1
    }
}
