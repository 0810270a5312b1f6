/*
 * Shows the ride-code screen: a custom tab strip drives two ViewPager2 pagers whose pages, ads and
 * city list come from RideCodeFragmentPresenter through the contract's View callbacks.
 * onViewCreated reads the arguments, creates and attaches the presenter, then asks it for ads and
 * tab config, which come back through initTabs and updateAds. A tab with a router URL opens that
 * route and snaps back to the previous tab; any other tab moves the second pager to the same
 * index. Resume and pause switch the secure flag, keep-screen-on and maximum brightness on and
 * off, notify child pages, and on resume may offer a city switch.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeConstants
import com.torderix.biz.ridecodesdk.YiSdkManager
import com.torderix.biz.ridecodesdk.business.nanchang.adapter.PageAdapter
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideCodeFragmentContract
import com.torderix.biz.ridecodesdk.business.nanchang.entity.TabEntity
import com.torderix.biz.ridecodesdk.business.nanchang.presenter.RideCodeFragmentPresenter
import com.torderix.biz.ridecodesdk.business.nanchang.widget.CustomTabLayout
import com.torderix.biz.ridecodesdk.business.nanchang.widget.TabGenerator
import com.torderix.biz.ridecodesdk.entity.CityEntity
import com.torderix.maplocation.DataHelper
import com.torderix.metro.base.BaseFragment
import com.torderix.metro.basebiz.api.Util
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.BrightnessTools
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.router.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus

class RideCodeFragment : BaseFragment(), RideCodeFragmentContract.View {

    /**
     * Holds only the first pager's pages; onVisibleChange and updateAds use it to reach each
     * RideCodeItemFragment among them.
     */
    private val mChildFragments: MutableList<Fragment> = mutableListOf()

    private var currentPos = 0

    private var mPresenter: RideCodeFragmentPresenter? = null
    /**
     * Set by the presenter through enableChangeCity; the title click opens the city page only
     * while this is true.
     */
    private var enableChangeCity = false
    /**
     * Captured in immersiveTitleBar from the activity window before anything recolours the status
     * bar.
     */
    private var originStatusBarColor: Int? = null

    /**
     * Stays null until initTabs runs; onResume uses it to find the tab index that matches the
     * service id.
     */
    private var mTabEntitys: List<TabEntity>? = null

    /**
     * Starts true and becomes true again whenever the selected tab's menuPageUrl equals the metro
     * URL. It decides whether the title shows the city dropdown and whether checkCurrentCity may
     * prompt.
     */
    private var mCurrentPageIsMetro = true
    /**
     * Defaults to "01", which tabServiceToUrlMap maps to the metro page.
     */
    private var mServiceId: String = "01"
    private var mIsBackShow: Boolean = false
    /**
     * Set only when this fragment turned auto brightness off, so pausing turns it back on only if
     * this fragment changed it.
     */
    private var mStoppedAutoBrightness: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ride_fragment_ride_code, null, false)
    }

    /**
     * initData must run first because initViews reads mIsBackShow and calls the presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
        initViews()
        initListener()
    }

    private fun initData(savedInstanceState: Bundle?) {
        // Missing arguments or a missing key both fall back to "01".
        val serviceId = arguments?.getString(RIDETAB_SERVICEID, "01")
        mServiceId = serviceId ?: "01"
        mIsBackShow = arguments?.getBoolean(EXTRA_KEY_SHOW_TABBAR, false) ?: false
        // The view is attached before initViews fires the requests, so the presenter's callbacks
        // have a view to reach.
        mPresenter = RideCodeFragmentPresenter(requireActivity(), mServiceId)
        mPresenter?.attachView(this)
    }

    /**
     * Updated in onTabUnselected to the tab being left; a routed tab uses it to put the first
     * pager back.
     */
    private var lastPos = 0

    private fun initViews() {
        immersiveTitleBar()
        requireView().findViewById<ImageView>(R.id.iv_topbar_back)?.visibility = if (mIsBackShow) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_topbar_right)?.visibility = View.GONE
        mPresenter?.getAds()
        mPresenter?.requestRCTabConfig()

    }

    /**
     * Builds two adapters in step: the first backs the tab strip, the second is moved by tab
     * selection. The pages in mChildFragments come only from the first adapter.
     */
    override fun initTabs(tabs: List<TabEntity>?) {
        val pageAdapter = PageAdapter(this)
        val pageAdapter2 = PageAdapter(this)

        mTabEntitys = tabs
        // With null tabs, mTabEntitys is cleared and neither pager gets an adapter.
        if (tabs == null) return
        for (tabEntity: TabEntity? in tabs) {
            // A null entry or a tab with no routerUrl gets a real item page in each pager: the
            // first with flag true, the second with flag false.
            if (tabEntity == null || tabEntity.routerUrl.isNullOrEmpty()) {
                val itemFragment = RideCodeItemFragment.newInstance(tabEntity?.menuPageUrl, true)
                val itemFragment2 = RideCodeItemFragment.newInstance(tabEntity?.menuPageUrl, false)
                pageAdapter.add(itemFragment)
                pageAdapter2.add(itemFragment2)
                mChildFragments.add(itemFragment)
            } else {
                // A routed tab gets placeholder pages and the loop stops here, so later tabs get
                // no page or tab. For example, [metro, bus, routed, other] yields three pages.
                val emptyFragment = EmptyItemFragment()
                val emptyFragment2 = EmptyItemFragment()
                pageAdapter.add(emptyFragment)
                pageAdapter2.add(emptyFragment2)
                mChildFragments.add(emptyFragment)
                break
            }
        }

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = pageAdapter
        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = pageAdapter2

        // Swiping is off in both pagers, so only tab selection or code changes the page.
        requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.viewPager2).isUserInputEnabled = false

        // Ties the strip to the first pager, so there is one tab per page. Only position 0 is
        // drawn in the selected style at first.
        TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.viewPager)) { table: TabLayout.Tab, position: Int ->
            val tabEntity = tabs.get(position)
            table.customView = TabGenerator.getTabView(requireContext(), tabEntity, position == 0)
        }.attach()

        requireView().findViewById<CustomTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    val item = tabs?.get(it)
                    // This runs before the route check, so picking a routed tab also clears the
                    // metro flag and the title dropdown.
                    mCurrentPageIsMetro = item?.menuPageUrl == RideCodeConstants.URL_RIDE_METRO
                    enableYxComponent(mCurrentPageIsMetro)
                }

                // The routed tab has already opened its route. Setting the first pager back to
                // lastPos reselects the previous tab, and this listener runs again for it.
                if (jump(tabs, tab)) {
                    requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(lastPos, false)
                    return
                }

                TabGenerator.selectTab(tab?.view, tab?.let { tabs?.get(it.position) })

                if (null != tab) {
                    // The second pager follows with a smooth scroll; the first pager already moved
                    // through the mediator.
                    requireView().findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(tab.position, true)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // TabLayout sends unselect before select, so lastPos holds the previous tab by the
                // time onTabSelected checks it.
                tab?.position?.let { lastPos = it }
                TabGenerator.unselectTab(tab?.view, tab?.let { tabs?.get(it.position) })

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // The first child of a ViewPager2 is its internal RecyclerView; overscroll is turned off
        // on both.
        val childAt = requireView().findViewById<ViewPager2>(R.id.viewPager).getChildAt(0)
        val childAt2 = requireView().findViewById<ViewPager2>(R.id.viewPager2).getChildAt(0)
        if (childAt is RecyclerView) {
            childAt.overScrollMode = View.OVER_SCROLL_NEVER
        }
        if (childAt2 is RecyclerView) {
            childAt2.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Both pagers start on page 0; onResume may move them later.
        requireView().findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(0, false)
        requireView().findViewById<ViewPager2>(R.id.viewPager2)?.setCurrentItem(0, false)
    }

    /**
     * Returns true only when the tab index is within tabs and that entry has a non-empty
     * routerUrl. In that case it has already started the navigation.
     */
    private fun jump(tabs: List<TabEntity>?, tab: TabLayout.Tab?): Boolean {
        val position : Int? = tab?.position
        if(tabs.isNullOrEmpty() || tab == null || position == null){
            return false
        }
        if(tabs.size <= position) {
            return false
        }
        val item = tabs.getOrNull(position)
        val routerUrl = item?.routerUrl
        return if (item != null && !routerUrl.isNullOrEmpty()) {
            Router.getInstance().buildWithUrl(routerUrl).navigation()
            true
        } else {
            false
        }
    }

    /**
     * The title gets its dropdown arrow and stays clickable only for a logged-in,
     * real-name-verified user on the metro page. In every other case the arrow is removed and the
     * title is disabled.
     */
    private fun enableYxComponent(enable: Boolean) {
        if (UserManager.getInstance(context).isLogin && UserManager.getInstance(context).userInfo.isRealNameAuth) {
            if (enable) {
                requireView().findViewById<TextView>(R.id.tv_topbar_title)?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, context?.let { ContextCompat.getDrawable(it, R.mipmap.ride_ic_triangle) },
                    null
                )
                requireView().findViewById<TextView>(R.id.tv_topbar_title)?.isEnabled = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_topbar_title)?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                requireView().findViewById<TextView>(R.id.tv_topbar_title)?.isEnabled = false
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_topbar_title)?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            requireView().findViewById<TextView>(R.id.tv_topbar_title)?.isEnabled = false
        }
    }

    private fun initListener() {
        // Back closes the whole hosting activity, not just this fragment.
        requireView().findViewById<ImageView>(R.id.iv_topbar_back)?.setOnClickListener { activity?.finish() }
        // Every title tap is logged, but it opens the city page only when the presenter allowed
        // it.
        requireView().findViewById<TextView>(R.id.tv_topbar_title)?.setOnClickListener {
            Util.addStatistics("Travel_Tab")
            if (enableChangeCity) {
                gotoChangeCityPage()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_topbar_right)?.setOnClickListener {
            Util.addStatistics("Travel_Management")
            mPresenter?.clickTopBarMore()
        }
    }

    override fun onResume() {
        Log.e("TAG", "onResume")
        super.onResume()

        // Reads the service id again on every resume. "02" selects the bus tab in both pagers, and
        // an unmapped id leaves the pages as they are. If several tabs match, the last one wins.
        val serviceId = arguments?.getString(RIDETAB_SERVICEID, "01") ?: "01"
        val pageUrl = tabServiceToUrlMap[serviceId]
        if (!pageUrl.isNullOrEmpty()) {
            mTabEntitys?.forEachIndexed { index, tabEntity ->
                if (tabEntity?.menuPageUrl == pageUrl) {
                    requireView().findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(index, false)
                    requireView().findViewById<ViewPager2>(R.id.viewPager2)?.setCurrentItem(index, false)
                }
            }
        }
        // Shows the page first, then refreshes the title state, asks for background ads and
        // records trace events.
        onVisibleChange(true)
        enableYxComponent(mCurrentPageIsMetro)
        mPresenter?.getBgAds()
        BwtTraceManager.addEvent("c_show_member_ride_code_ad")
        BwtTraceManager.addEvent("p_pageopen_member_ride_code")
    }

    /**
     * Does nothing when the ad or its jumpLink is empty; otherwise it logs the click and then
     * routes to the link.
     */
    private fun onAdClick(advertInfo: AdvertInfo?) {
        if (advertInfo == null) return
        val adInfo = advertInfo.jumpLink
        if (!TextUtils.isEmpty(adInfo)) {
            TorderixAdManager.getInstance().addLogs(
                2,
                advertInfo.advertisementId,
                advertInfo.adspaceCode,
                advertInfo.adMaterielId
            )
            Router.getInstance().buildWithUrl(adInfo).navigation(context)
        }
    }

    override fun onPause() {
        Log.e("TAG", "onPause")
        super.onPause()
        // Undoes every window and brightness change made in onResume.
        onVisibleChange(false)
        BwtTraceManager.addEvent("p_pageexit_member_ride_code")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is gone, the presenter no longer calls back into it.
        mPresenter?.detachView()
    }

    /**
     * Only child pages already added to the fragment manager are notified. The city check runs
     * only when the page becomes visible.
     */
    private fun onVisibleChange(visible: Boolean) {
        disableScreenCapture(visible)
        enableScreenAlwaysOn(visible)
        enableScreenBrightnessMax(visible)
        mChildFragments.forEach {
            if (it is RideCodeItemFragment) {
                if (it.isAdded) it.onVisibleChange(visible)
            }
        }
        if (visible) {
            checkCurrentCity()
        }
    }

    private fun gotoChangeCityPage() {
        Router.getInstance().buildWithUrl(RideCodeConstants.ROUTE_EASY_TRIP_SDK_PAGE).navigation(context)
    }

    /**
     * Opens the city's ride-code page only when both the city and its card entity exist.
     */
    private fun gotoYiSdkCity(cityEntity: CityEntity?) {
        if (null != cityEntity) {
            val cardEntity = cityEntity.getCardEntity()
            if (null != cardEntity) {
                YiSdkManager.getInstance().openRideCodePageByCity(
                    activity,
                    cityEntity.getCityId(),
                    cityEntity.getCityName(),
                    cityEntity.getCardId(),
                    cityEntity.cardName,
                    cardEntity.serviceScope,
                    ""
                )
            }
        }
    }

    private fun showChangeCityDialog(entity: CityEntity?) {
        // Stops when the city name is empty. The prompt then names the city as both the current
        // location and the switch target.
        if (entity?.getCityName()?.isEmpty() == true) return
        val cityName = entity?.getCityName()
        val content = "检测到您当前位置为【${cityName}】，是否为您切换到${cityName}乘车码？"
        val list = context?.resources?.getStringArray(R.array.ride_dialog_change_city)
        // Button labels come from the string array; only which == 1 goes on to the city page.
        showAlertDialog(null, content, list) { _, which ->
            if (which == 1) {
                gotoYiSdkCity(entity)
            }
        }
    }

    override fun enableChangeCity(isEnable: Boolean) {
        enableChangeCity = isEnable
    }

    /**
     * A null or empty string keeps the right button hidden, as initViews left it.
     */
    override fun showTopBarMore(topBarMoreStr: String?) {
        if ((topBarMoreStr ?: "").isNullOrEmpty()) return
        requireView().findViewById<TextView>(R.id.tv_topbar_right)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_topbar_right)?.text = topBarMoreStr
    }

    override fun setRideCodeMiddleTitle(title: String?) {
        if (!StringUtil.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tv_topbar_title)?.setText(title)
        }
    }

    override fun updateAds() {
        // Posted to the tab layout's queue, so child pages update on a later UI pass, not during
        // this callback.
        requireView().findViewById<CustomTabLayout>(R.id.tabLayout)?.post {
            mChildFragments.forEach {
                if (it is RideCodeItemFragment) {
                    it.updateAds()
                }
            }
        }
    }

    override fun updateBgAds(singleAds: List<AdvertInfo>?) {
        // Hands the list to the default EventBus; a subscriber to the List type receives it, or no
        // one if none is registered.
        EventBus.getDefault().post(singleAds)
    }

    private fun <T> jsonToList(jsonList: String): List<T> {
        return Gson().fromJson(jsonList, object : TypeToken<ArrayList<T>>() {}.type)
    }

    override fun setStatusBarColor(color: Int) {
        // Failures while writing the status bar colour are logged, not thrown.
        try {
            activity?.window?.statusBarColor = color
        } catch (e: Exception) {
            Logger.e("setStatusBarColor", (e.message))
        }
    }

    /**
     * Runs only for a logged-in user with a loaded city list who is not on the metro page. The
     * located city has its suffix character stripped and is compared by substring. For example, if
     * location gives "X市" and the current city name has no "X", the first list city whose name
     * contains "X" is offered.
     */
    override fun checkCurrentCity() {
        if (!UserManager.getInstance(context).isLogin) return
        val cityList = mPresenter?.mCityList
        if (cityList.isNullOrEmpty()) return
        if (mCurrentPageIsMetro) return
        val city = DataHelper.getLocation(context)?.city?.replace("市", "")
        val currCityName = CityManager.getCurrCityName()
        if (city.isNullOrEmpty() || currCityName.isNullOrEmpty()) return
        if (currCityName.contains(city)) return
        val targetCity: CityEntity = cityList.firstOrNull {
            if (it?.getCityName()?.contains(city) == true) {
                return@firstOrNull true
            }
            false
        } ?: return
        showChangeCityDialog(targetCity)
    }

    /**
     * FLAG_SECURE keeps the code out of screenshots and screen recordings while the page is
     * visible.
     */
    private fun disableScreenCapture(addSecureFlag: Boolean) {
        if (addSecureFlag) {
            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun enableScreenAlwaysOn(isEnable: Boolean) {
        //设置屏幕常亮
        if (isEnable) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * On enable, auto brightness is turned off first, because a manual value may not hold while it
     * is on. From M onward this happens only with write-settings permission. On disable, auto mode
     * comes back only if it is now off and this fragment turned it off.
     */
    override fun enableScreenBrightnessMax(isEnable: Boolean) {
        val isAutoBrightness = BrightnessTools.isAutoBrightness(activity)
        if (isAutoBrightness && isEnable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasPermission = Settings.System.canWrite(activity)
                if (hasPermission) {
                    BrightnessTools.stopAutoBrightness(activity)
                    mStoppedAutoBrightness = true
                }
            } else {
                BrightnessTools.stopAutoBrightness(activity)
                mStoppedAutoBrightness = true
            }
        } else if (!isAutoBrightness && !isEnable && mStoppedAutoBrightness) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasPermission: Boolean = Settings.System.canWrite(activity)
                if (hasPermission) {
                    BrightnessTools.startAutoBrightness(activity)
                    mStoppedAutoBrightness = false
                }
            } else {
                BrightnessTools.startAutoBrightness(activity)
                mStoppedAutoBrightness = false
            }
        }
        if (isEnable) {
            // 255 is the top of the system brightness range.
            BrightnessTools.adjustScreenBrightness(activity, 255)
        } else {
            // On disable, the value BrightnessTools reports is applied back to the activity.
            val brightness: Int = BrightnessTools.getScreenBrightness(activity)
            BrightnessTools.adjustScreenBrightness(activity, brightness)
        }
    }

    private var mIsCaringVersion: Boolean = CaringManager.getSwitch()

    private fun immersiveTitleBar() {
        // The spacer view is sized to the status bar height, so content sits below the status bar.
        requireView().findViewById<View>(R.id.status_bar)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.status_bar)?.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(context))
        originStatusBarColor = requireActivity().window.statusBarColor
    }

    companion object {
        const val RIDETAB_SERVICEID = "serviceId"
        const val EXTRA_KEY_SHOW_TABBAR = "EXTRA_KEY_SHOW_TABBAR"

        /**
         * Used in onResume to turn the serviceId argument into the menuPageUrl of the tab to
         * select.
         */
        val tabServiceToUrlMap = mapOf(
            "01" to RideCodeConstants.URL_RIDE_METRO,
            "02" to RideCodeConstants.URL_RIDE_BUS
        )
    }

    /**
     * Needs the view to exist, since requireView throws before onCreateView and after
     * onDestroyView.
     */
    fun setBackShow(isShow: Boolean) {
        mIsBackShow = isShow
        requireView().findViewById<ImageView>(R.id.iv_topbar_back)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
