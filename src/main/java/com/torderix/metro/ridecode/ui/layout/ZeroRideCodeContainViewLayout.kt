/*
 * Hosts a ViewPager2 of ride-code pages, with previous/next arrow buttons and an indicator view
 * that follow the selected page. The root view's exposure and hide callbacks only record a pending
 * SHOW or HIDE status and schedule onVisibleChange via addIdleHandlerForOnce. On that idle pass,
 * onVisibleChange applies onResume or onPause unless the parent list is scrolling; scrolling is
 * tracked through CommBizEvent keys received over EventBus. initViewPagerAndTabLayout must be
 * called with a non-null fragment to create the adapter. Each call then compares cached menu
 * groups off the main thread and adds the menu page or reloads the first page when that cache
 * changed.
 */
package com.torderix.metro.ridecode.ui.layout

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.torderix.metro.basebiz.business.MenusCacheHelper
import com.torderix.metro.bwtadui.newui.fullscreen.video.toJson
import com.torderix.metro.extensions.SafeOnClickListener
import com.torderix.metro.ridecode.ui.Constants
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.adapter.PageAdapter
import com.torderix.metro.ridecode.ui.fragment.NCRideCodeFragment
import com.torderix.metro.ridecode.ui.fragment.RideCodeMenuFragment
import com.torderix.metro.ridecode.ui.handler.basic.ElementaryUiHandler
import com.torderix.metro.ridecode.ui.handler.basic.ElementaryUiHandlerImpl
import com.torderix.metro.ridecode.ui.utils.addIdleHandlerForOnce
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZeroRideCodeContainViewLayout(context: Context) : ConstraintLayout(context), ElementaryUiHandler by ElementaryUiHandlerImpl() {
    /**
     * Set by initViewPagerAndTabLayout; until then the screen toggles in onResume and onPause
     * receive a null activity and window.
     */
    private var fragment: Fragment? = null
    /**
     * Lazy, so the same instance is reused on every call; the contains check in
     * initViewPagerAndTabLayout depends on this for rideCodeMenuFragment.
     */
    private val ncRideCodeFragment by lazy {
        NCRideCodeFragment()
    }
    internal val rideCodeMenuFragment by lazy {
        RideCodeMenuFragment()
    }
    /**
     * Stays null if initViewPagerAndTabLayout was only called with a null fragment.
     */
    internal var pageAdapter: PageAdapter? = null

    companion object {
        private const val TAG = "ZeroRideCodeContainView"

        /**
         * SHOW and HIDE are pending transitions; NO_HANDLER means nothing is pending.
         */
        private const val SHOW = 1
        private const val HIDE = 0
        private const val NO_HANDLER = -1
    }

    /**
     * Set from the parent list's start and stop events; while true, onVisibleChange leaves the
     * pending status untouched.
     */
    private var isRoll = false               //是否滚动中
    /**
     * Written by the exposure callbacks and consumed by onVisibleChange; only the latest value at
     * idle time is acted on.
     */
    private var mExposureStatus = NO_HANDLER //初始化未变化

    init {
        // The layout is inflated first because initView and initData look up its child views by
        // id.
        LayoutInflater.from(context).inflate(R.layout.zero_ride_code_contain_layout, this)
        initView()
        initData()
        EventBus.getDefault().register(this)
    }

    /**
     * Last serialized groups per page code, compared by isNeedUpdateView.
     */
    private val mResultJsonMap: MutableMap<String, String> = mutableMapOf()

    private fun initView() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        //添加曝光显示执行逻辑
        findViewById<ExposureRelativeLayout>(R.id.root_view).setExposureCallback {
            // Only records the transition; the screen toggles run later from onVisibleChange on an
            // idle pass.
            mExposureStatus = SHOW
            Log.d(TAG, "initView: 曝光")
            onVisibleChangeAddIdleHandler()
        }
        //将要隐藏时 执行逻辑
        findViewById<ExposureRelativeLayout>(R.id.root_view).setHideCallback {
            mExposureStatus = HIDE
            Log.d(TAG, "initView: 隐藏")
            onVisibleChangeAddIdleHandler()
        }
    }

    /**
     * 在 ZeroRideCodeContainView 可见时执行。
     */
    private fun onResume() {
        Log.e(TAG, "ZeroRideCodeContainViewLayout SHOW  更新状态")
        toggleEnableScreenAlwaysOn(true, fragment?.activity?.window)
        toggleDisableScreenCapture(true, fragment?.activity?.window)
        toggleEnableScreenBrightnessMax(true, fragment?.activity)
        // The show ratio is set to 0.0 after showing and 0.5 after hiding.
        findViewById<ExposureRelativeLayout>(R.id.root_view).setShowRatio(0.0f)

        //界面显示
        EventBus.getDefault().post(CommBizEvent("RIDE_CODE_EXPOSURE", "show"))

        //重置状态
        mExposureStatus = NO_HANDLER
    }

    /**
     * 在 ZeroRideCodeContainView 不可见时执行。
     */
    private fun onPause() {
        Log.e(TAG, "ZeroRideCodeContainViewLayout HIDE  更新状态")
        toggleEnableScreenAlwaysOn(false, fragment?.activity?.window)
        toggleDisableScreenCapture(false, fragment?.activity?.window)
        toggleEnableScreenBrightnessMax(false, fragment?.activity)
        findViewById<ExposureRelativeLayout>(R.id.root_view).setShowRatio(0.5f)

        //界面隐藏
        EventBus.getDefault().post(CommBizEvent("RIDE_CODE_EXPOSURE", "hide"))
    }

    /**
     * EventBus 事件：处理浮动乘车码点击，以及父列表开始/停止滚动。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: CommBizEvent) {
        if (event.key == "CLICK_FLOAT_CODE") {
            // Jumps to the first page only when the adapter exists and holds at least one page.
            if ((pageAdapter?.itemCount ?: 0) > 0) {
                findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
            }
        } else if (event.key == "PARENT_RECYCLERVIEW_STOP_EVENT") {
            Log.d(TAG, "停止滚动")
            isRoll = false
            // Re-applies any status deferred during the scroll: onVisibleChange returned early
            // without resetting it, so a SHOW seen mid-scroll is still pending and runs onResume
            // now.
            onVisibleChangeAddIdleHandler()
        } else if (event.key == "PARENT_RECYCLERVIEW_START_EVENT") {
            Log.d(TAG, "开始滚动")
            isRoll = true
        }
    }

    private fun onVisibleChangeAddIdleHandler() {
        Log.d(TAG, "onVisibleChangeAddIdleHandler: ")
        addIdleHandlerForOnce {
            onVisibleChange()
        }
    }

    private fun onVisibleChange() {
        Log.d(TAG, "onVisibleChange: ")
        // Example: START sets isRoll, exposure sets SHOW, and this idle pass returns. STOP then
        // clears isRoll and reschedules, and onResume runs.
        if (isRoll) {
            Log.d(TAG, "滚动中 不更新状态")
            return
        }
        when (mExposureStatus) {
            SHOW -> onResume()
            HIDE -> onPause()
            else -> {
            }
        }
        mExposureStatus = NO_HANDLER
    }

    private fun initData() {
        findViewById<ImageView>(R.id.arrow).apply {
            setOnClickListener(object : SafeOnClickListener(800L) {
                override fun onSafeClick(v: View) {
                    val currentItem = this@ZeroRideCodeContainViewLayout.findViewById<ViewPager2>(R.id.viewPager).currentItem
                    // Moves forward only when a later page exists: with 2 pages, index 0 goes to
                    // 1, and index 1 stays put.
                    if (currentItem < pageAdapter?.itemCount!! - 1) {
                        this@ZeroRideCodeContainViewLayout.findViewById<ViewPager2>(R.id.viewPager).currentItem = currentItem + 1
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.btnPrevious).apply {
            setOnClickListener(object : SafeOnClickListener(800L) {
                override fun onSafeClick(v: View) {
                    val currentItem = this@ZeroRideCodeContainViewLayout.findViewById<ViewPager2>(R.id.viewPager).currentItem
                    // Moves back only from index 1 or higher, so the pager never goes below 0.
                    if (currentItem > 0) {
                        this@ZeroRideCodeContainViewLayout.findViewById<ViewPager2>(R.id.viewPager).currentItem = currentItem - 1
                    }
                }
            })
        }
    }

    fun initViewPagerAndTabLayout(fragment: Fragment?) {
        this.fragment = fragment
        // The adapter, the first page and the page callback are set up once; later calls only
        // replace fragment and repeat the cache check below.
        if (pageAdapter == null) {
            pageAdapter = fragment?.let { PageAdapter(it) } //1.初始化viewpager2适配器

            pageAdapter?.add(ncRideCodeFragment)
            findViewById<ViewPager2>(R.id.viewPager).setAdapter(pageAdapter)
            findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // 在这里处理页面切换事件

                    updateButtonVisibility(position)

                    findViewById<IndicatorView>(R.id.indicator).setCurrentSelectedPosition(position)
                    findViewById<IndicatorView>(R.id.indicator).postInvalidate()
                }
            })
            // Applied on first setup regardless of exposure; onPause turns them off again.
            toggleEnableScreenAlwaysOn(true, fragment?.activity?.window)
            toggleEnableScreenBrightnessMax(true, fragment?.activity)
        }

        // The cache lookups run on IO, and each adapter or fragment change switches back to Main.
        MainScope().launch(Dispatchers.IO) {
            val needUpdateMenuView = isNeedUpdateView(Constants.URL_RIDE_MENU_PAGE)
            if (needUpdateMenuView) {
                withContext(Dispatchers.Main){
                    val contains = pageAdapter?.mFragments?.contains(rideCodeMenuFragment) ?: false
                    // Guards against adding the menu page twice when its cache changes again on a
                    // later call.
                    if(!contains){
                        pageAdapter?.add(rideCodeMenuFragment)
                        pageAdapter?.notifyDataSetChanged()
                    }
                    // Recomputed for the current page because the page count may have grown, so the
                    // forward arrow appears when a later page exists.
                    updateButtonVisibility(findViewById<ViewPager2>(R.id.viewPager).currentItem)
                }
            }
            // Checked separately from the menu page; the first page's initData reruns only when
            // the multi-tab cache groups changed.
            if (isNeedUpdateView(Constants.URL_RIDE_MULTI_TAB)) {
                withContext(Dispatchers.Main) { ncRideCodeFragment.initData() }
            }
        }
    }

    private suspend fun isNeedUpdateView(pageCode: String): Boolean {
        // Returns true when the serialized groups differ from the stored copy. With no cache and
        // nothing stored, null equals null and it returns false. With a first non-null value, the
        // JSON is stored and it returns true. An identical later call returns false.
        val cacheByPageId = MenusCacheHelper.getCacheByPageId(pageCode)
        val cacheByPageIdJson = mResultJsonMap[pageCode]
        val cacheByPageIdNewJson = cacheByPageId?.groups?.toJson()

        if (cacheByPageIdJson == cacheByPageIdNewJson) return false
        cacheByPageIdNewJson?.let {
            mResultJsonMap[pageCode] = it
        }
        return true
    }

    internal fun updateButtonVisibility(position: Int) {
        // The previous button is shown on any page after the first.
        if (position > 0) {
            findViewById<ImageView>(R.id.btnPrevious).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.btnPrevious).setVisibility(View.GONE)
        }
        // The forward arrow is shown unless this is the last page. Example: with one page at
        // position 0 both buttons are hidden; after the menu page is added, the recomputation at
        // position 0 shows the arrow.
        if (position < findViewById<ViewPager2>(R.id.viewPager).adapter?.itemCount!! - 1) {
            findViewById<ImageView>(R.id.arrow).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.arrow).setVisibility(View.GONE)
        }
    }
}
