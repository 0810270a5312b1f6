/*
 * Hosts the app's bottom-tab home screen: it asks MainTabManager for the tab list, turns each
 * tab's route URL into a fragment through Router, and shows the fragments in a ViewPager driven by
 * a PageIndicator. The tabs and fragments lists are kept index-aligned, so onCreate must run
 * initTabEntity, initFragmentInstances, loadFragment and then initTabGoing in that order.
 * initTabGoing reads intent extras into goToTab and isGotoRideCode, and onResume later consumes
 * them to jump to a page. EventBus events for city changes, foregrounding, skin and guide changes
 * either rebuild the tabs through refreshTab or refresh parts of the screen. The presenter handles
 * message counts, command URLs, update prompts and tracing.
 */
package com.torderix.metro.tabindicator.business

import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solvaza.privacy.PermissionManager
import com.torderix.metro.R
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.receiver.DeviceStateChangeReceiver
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.UpdateManager
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil
import com.torderix.metro.lanuch.BwtAutoModuleRearInitHelper
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.BackToForegroundEvent
import com.torderix.metro.sharedata.event.CityChangedEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent
import com.torderix.metro.skinlib.manager.base.BaseSkinFragmentActivity
import com.torderix.metro.stepcount.BwtStepCountManager
import com.torderix.metro.tabindicator.MainTabManager
import com.torderix.metro.tabindicator.MainTabModule
import com.torderix.metro.tabindicator.TabBean
import com.torderix.metro.tabindicator.bwtonticket.TorderixTicketPopDialog
import com.torderix.metro.tabindicator.util.DataUtil
import com.torderix.metro.tabindicator.util.Utils
import com.torderix.metro.tabindicator.widget.IndicatorFragmentAdapter
import com.torderix.metro.tabindicator.widget.PageIndicator
import com.torderix.metro.tabindicator.widget.ViewPagerCompat
import com.torderix.metro.tools.JumpPermissionUtil
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.tools.StatusBarUtil
import com.torderix.metro.tools.ToolBox
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.metro.uikit.guide.GuideShowEvent
import com.torderix.msx.uiwidget.utils.getImmersiveEnable
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 主Tab页面
 */
class MainTabActivity : BaseSkinFragmentActivity(), MainTabContract.MainTabView {

    /**
     * initFragmentInstances appends one fragment per tab in the same order, so an index into tabs
     * also addresses the matching fragment and pager page.
     */
    private var tabs: List<TabBean>? = null
    /**
     * refreshTab replaces this list with a new empty one before rebuilding, so the new fragments
     * do not pile up after the old ones.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Created only by loadFragment when tabs is non-empty. While it stays null, refreshTab's
     * adapter update is skipped.
     */
    private var adapter: IndicatorFragmentAdapter? = null
    private var presenter: MaintabPresenter? = null
    private var tabIndicator: PageIndicator? = null

    /**
     * 跳转的TAB
     */
    private var goToTab = 0
    /**
     * Cleared only inside the update-check callback, so onResume and onWindowFocusChanged can both
     * start checkUpdate until that callback has run once.
     */
    private var first = true
    /**
     * Makes checkCommandUrl run only on the first window focus gain. Later checks come from
     * BackToForegroundEvent.
     */
    private var isFirstFocus = true
    /**
     * Set by initTabGoing from the intent; onResume turns it into a jump to
     * MainTabManager.rideCodeTabPosition and resets it after the jump.
     */
    private var isGotoRideCode = false

    private var ticketDialog: TorderixTicketPopDialog? = null

    /**
     * Kept so that a grant for request code 2005 in onRequestPermissionsResult can dismiss the
     * dialog opened by showLackPermission.
     */
    private var permissionDialog: BwtAlertDialog? = null

    /**
     * 切换城市返回页面更新tab
     */
    private var afterChangeCity = false

    /**
     * 设备状态变化监听
     */
    private var stateReceiver: DeviceStateChangeReceiver? = null

    /**
     * Sets up the window first and the tabs after it. initTabGoing must follow loadFragment
     * because it looks up the pager adapter to forward intent extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme is called before super.onCreate so the theme is in place before any views are
        // created.
        if (getImmersiveEnable()) {
            setTheme(R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            // Makes the status bar translucent so content can draw under it.
            StatusBarUtil.setTranslucentForImageView(this, 0, null)
            if (CityManager.getCurrCityId() == 3401) {
                // 这个是合肥的主题配置
                StatusBarUtil.setLightMode(this)
            }
        } else {
            super.onCreate(savedInstanceState)
        }

        // Lets BwtAutoModuleRearInitHelper finish module initialisation with this activity before
        // any tab content is built.
        BwtAutoModuleRearInitHelper.checkRearInitModule(this)
        // With the window background cleared, only the layout draws the screen background.
        window.setBackgroundDrawable(null)
        // Registered here and unregistered at the end of onDestroy, so the @Subscribe methods
        // below only fire while the activity exists.
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(CommBizEvent("BWTGetSplash", ""))

        // Only a logged-in user's info is refreshed. The call is async, so onCreate does not wait
        // for it.
        if (UserManager.getInstance(this).isLogin()) {
            CommBizManager.getInstance().refreshUserInfoAsync(this)
        }

        // Every later presenter!! call depends on this assignment happening before the tab setup
        // below.
        presenter = MaintabPresenter(this)
        presenter!!.attachView(this)

        tabIndicator = findViewById<View>(R.id.tab_indicator) as PageIndicator
        initTabEntity()
        initFragmentInstances()
        loadFragment()
        initTabGoing()

        // 初始化自定义tabbar样式
        initCustomCityStyle()

        // 刷新未读信息条数
        presenter!!.refreshMsg()

        // 检验权限
        checkPermission()

        // 截屏监听
        if (MainTabManager.enableScreenShotListener) {
            // initScreenShot sets the listener up once; onResume and onPause then start and stop
            // it on every visit.
            MainTabManager.initScreenShot(this)
        }
        //检查定位城市是否在服务范围
        presenter!!.checkCityChoose()

        // 注册网络
        stateReceiver = DeviceStateChangeReceiver()
        // Paired with unregisterReceiver in onDestroy. Android throws if a receiver that was never
        // registered is unregistered, so the two must stay matched.
        registerReceiver(stateReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))


        // 初始化计步器
        if (MainTabManager.isOpenStepCount) {
            // Started under the same isOpenStepCount flag that onDestroy checks before stopping
            // the service.
            BwtStepCountManager.startStepService(this)
        }

        /**
         * 因为适老人群检测，需要请求用户信息，对应年龄
         */
        if (CityManager.getCurrCityId() == 3202) {
            // Only city id 3202 runs the age check, and checkCaringDialog itself returns early for
            // logged-out users.
            checkCaringDialog()
        }

        // 需要跳转登录页面
        if (MainTabManager.isNeedJumpLogin && !UserManager.getInstance(this).isLogin) {
            // Opens the login route on top of the tabs, which stay built underneath.
            Router.getInstance().buildWithUrl(RouteConsts.URL_LOGIN).navigation(this)
        }

        // Second listener on the same pager; loadFragment has already added a TabChangeListener,
        // and both run on every page change.
        findViewById<ViewPagerCompat>(R.id.vp_main)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Skips positions past the fragment list, for example while refreshTab is swapping
                // in a shorter list.
                if (fragments.size <= position) {
                    return
                }
                val fragment = fragments[position]

                //---------------扫码长连接发送请求START---------------
                if (position == MainTabManager.rideCodeTabPosition) {
                    // The event content is always the string true, because it repeats the
                    // enclosing condition.
                    EventBus.getDefault().post(CommBizEvent("SelectedRideCode", (position == MainTabManager.rideCodeTabPosition).toString()))
                }

                // Compares fully qualified class names. The long connection stays open only while
                // one of the two named ride-code fragment classes is selected, and selecting any
                // other page disconnects it.
                if (fragment != null && ("com.torderix.metro.ridecode.ui.fragment.BasicFragment" == fragment.javaClass.name || "com.torderix.metro.ridecodebysdk.business.views.fragment.RideCodeFragment" == fragment.javaClass.name)) {
                    LongConnectHelper.startLongConnect()
                } else {
                    LongConnectHelper.disconnectLongConnect()
                }
                //---------------扫码长连接发送请求END---------------
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // A translucent pixel format is requested only when MainTabModule reports video support.
        if (MainTabModule.isSupportVideo()) {
            // 窗口格式设为半透明
            window.setFormat(PixelFormat.TRANSLUCENT)
        }
        // initEnv must run before the object is added as a lifecycle observer, so it is prepared
        // before it receives lifecycle callbacks.
        val checkBwtTokenBizImpl = CheckBwtTokenBizImpl()
        checkBwtTokenBizImpl.initEnv(this)
        lifecycle.addObserver(checkBwtTokenBizImpl)
    }

    /**
     * setIntent makes getIntent return the new intent, so initTabGoing reads the new extras
     * instead of the launch intent's.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        initTabGoing()
    }

    /**
     * Chooses the layout by current city id, checked in order. For example, 4406 gives
     * tab_activity_main_foshan, and any id not listed gives tab_activity_main.
     */
    override fun getLayoutId(): Int {
        return if (CityManager.getCurrCityId() == 1401) {
            R.layout.tab_activity_main_taiyuan
        } else if (CityManager.getCurrCityId() == 4406) {
            R.layout.tab_activity_main_foshan
        } else if (CityManager.getCurrCityId() == 3401) {
            R.layout.tab_activity_main_hefei
        } else {
            R.layout.tab_activity_main
        }
    }

    /**
     * Posts the lifecycle event, then either jumps to a pending tab or checks for updates, never
     * both on the same resume.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(CommBizEvent("BWTTabLife", "onresume"))

        if (MainTabManager.enableScreenShotListener) {
            // 每次进入主页注册一次监听
            MainTabManager.startScreenShotListener()
        }
        // 检测是否已经切城，如果没有切城弹出选择城市列表
        if (MainTabManager.getCityId() <= 86) {
            // A city id of 86 or below opens BWTSelectCityPage and returns, so no tab jump or
            // update check happens on this resume.
            Router.getInstance().buildWithName("BWTSelectCityPage")
                .navigation(this)
            return
        }

        // The ride-code request takes priority over any numeric gototab value.
        if (isGotoRideCode) {
            goToTab = MainTabManager.rideCodeTabPosition
        }
        // Tab 0 is never jumped to here, because it is where the pager already starts. The upper
        // bound is the pager's child view count, not the adapter count.
        if (goToTab > 0 && goToTab < (findViewById<ViewPagerCompat>(R.id.vp_main)
                ?.childCount ?: 0)) {
            // The smooth scroll runs 500 ms later. Resetting goToTab and isGotoRideCode afterwards
            // keeps later resumes from repeating the jump.
            Handler().postDelayed({
                findViewById<ViewPagerCompat>(R.id.vp_main)?.setCurrentItem(goToTab, true)
                goToTab = 0
                isGotoRideCode = false
            }, 500)
        } else if (first) {
            // An update check starts only while first is still true, which means no update
            // callback has run yet.
            checkUpdate()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false
            // The first focus gain checks for a command URL. Later checks come from
            // onEventReturnToForeground.
            presenter!!.checkCommandUrl()
        }
        if (first) {
            checkUpdate()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // afterChangeCity is set by onCityChangedEvent, so returning to this activity after a city
        // switch posts BWTAfterChangeCity once, carrying the city id as text.
        if (afterChangeCity) {
            afterChangeCity = false
            EventBus.getDefault().post(CommBizEvent("BWTAfterChangeCity", MainTabManager.getCityId().toString() + ""))
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(CommBizEvent("BWTTabLife", "onpause"))
        if (MainTabManager.enableScreenShotListener) {
            // 离开主页时停止截屏监听
            MainTabManager.stopScreenShotListener()
        }
    }

    /**
     * The receiver and step service are released before super.onDestroy. The ticket dialog and the
     * EventBus registration are released after it.
     */
    override fun onDestroy() {
        unregisterReceiver(stateReceiver)
        // 停止计步器
        if (MainTabManager.isOpenStepCount) {
            BwtStepCountManager.stopStepService(this)
        }
        super.onDestroy()
        if (ticketDialog != null) {
            // Dismissing here keeps the dialog window from outliving the activity. Nulling the
            // field lets checkShowTorderixTicketDialog create a fresh dialog later.
            ticketDialog!!.dismiss()
            ticketDialog = null
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns false for every key without calling super. A back key press is passed to the
     * presenter's exitBy2Click, which decides whether to exit.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            presenter!!.exitBy2Click()
        }
        return false
    }

    /**
     * MainTabManager.getTabs supplies the tabs. An empty list is logged as a configuration
     * failure, and a null list is left as is.
     */
    private fun initTabEntity() {
        tabs = MainTabManager.getTabs(this)
        if (tabs != null && tabs!!.isEmpty()) {
            Logger.e(
                "MainTabActivity",
                this.javaClass.name,
                "initTabEntity",
                "菜单初始化失败，bwtconfig某一模块初始化失败导致"
            )
        }
    }

    /**
     * The first tab's URL gets special rewriting before routing; every other tab routes its
     * routerUrl unchanged.
     */
    private fun initFragmentInstances() {
        if (tabs != null) {
            val size = tabs!!.size
            for (i in 0 until size) {
                val bean = tabs!![i]
                val info = if (i == 0) {
                    var url = bean.routerUrl
                    val uri = Uri.parse(url)
                    val params = Router.getInstance().parseQueryParams(uri)
                    if (params != null && !params.isEmpty()) {
                        for ((key, value) in params) {
                            if (key == "city") {
                                url = "msx://" + uri.host + uri.path + "?city=" + value
                                break
                            }
                        }
                    }
                    // 适老版本
                    if (url != null && url.contains("msx://m.torderix.com/home/wuxi")) {
                        // 无锡
                        url = "msx://m.torderix.com/home/index?city=wuxi"
                    }
                    if (url != null && url.contains("msx://m.torderix.com/home/common")) {
                        // 通码
                        url = "msx://m.torderix.com/home/index?city=wuxi"
                    }
                    // 不要改成else if
                    if (url != null && (url.startsWith("msx://m.torderix.com/home/index") || url.startsWith("msx://m.torderix.com/home/business/index")) && CaringManager.getSwitch()) {
                        // Separate if statements let a URL already rewritten to the index route by
                        // the two checks above still become the caring route when CaringManager's
                        // switch is on.
                        url = "msx://m.torderix.com/home/caring"
                    }
                    // URLs containing home go through buildWithUrlByFullUri; all others go through
                    // buildWithUrl.
                    if (url != null && url.contains("home")) {
                        Router.getInstance().buildWithUrlByFullUri(url)
                    } else {
                        Router.getInstance().buildWithUrl(url)
                    }
                } else {
                    Router.getInstance().buildWithUrl(bean.routerUrl)
                }
                var fragment: Fragment
                // A null info or route class falls to the else branch, which still adds a
                // fragment, so the lists stay aligned.
                if (info?.getRouteClass() != null) {
                    val url = info.getRouteClass().url
                    if (!TextUtils.isEmpty(url) && url.contains("ridecode")) {
                        // Any tab whose route URL contains ridecode sets the position. If several
                        // tabs match, the last one wins.
                        MainTabManager.rideCodeTabPosition = i
                    }
                    val activityClass = info.getRouteClass().activityClass
                    fragment = Utils.getFragment(activityClass)!!

                    // 路由指向Activity时标记该tab
                    if (fragment is DefaultFragment && Utils.isActivity(activityClass)) {
                        // A placeholder fragment standing in for an activity route is flagged on
                        // its tab so the rest of the tab code can tell.
                        tabs!![i].isActivity = true
                    }
                    val arguments = Bundle()
                    // Every query parameter of the resolved route is passed to the fragment as a
                    // string argument.
                    val exts = Router.getInstance().parseQueryParams(info.uri)
                    if (exts != null && !exts.isEmpty()) {
                        for ((key, value) in exts) {
                            arguments.putString(key, value)
                        }
                    }
                    val infiUrl = info.uri.toString()
                    // The live route also gets the maintab_live_title string as its title
                    // argument.
                    if (infiUrl.startsWith("msx://m.torderix.com/live/index")) {
                        arguments.putString("title", getString(R.string.maintab_live_title))
                    }
                    fragment.setArguments(arguments)
                    fragments.add(fragment)
                } else {
                    Logger.w(
                        "",
                        "MainTabActivity",
                        "initFragment",
                        "找不到路由：" + Utils.checkRouteInfo(info)
                    )
                    // The placeholder keeps index i lined up with tabs when no route is found.
                    fragment = DefaultFragment()
                    fragments.add(fragment)
                }
            }
        }
    }

    /**
     * Empty tabs return before the adapter is created and before tracePage. Null tabs skip the
     * setup but still call tracePage.
     */
    private fun loadFragment() {
        if (tabs != null) {
            if (tabs!!.isEmpty()) {
                return
            }
            // The page-change listener below captures this list as it is now. refreshTab later
            // replaces tabs with a new list, but the listener keeps indexing this one.
            val tabsCopy: List<TabBean> = tabs!!
            adapter = IndicatorFragmentAdapter(
                supportFragmentManager,
                tabsCopy,
                tabIndicator,
                fragments
            )
            val vpMain = findViewById<ViewPagerCompat>(R.id.vp_main)
            vpMain.setViewTouchMode(true)
            vpMain.adapter = adapter
            // Keeps every page alive. With 5 tabs the limit is 4, so the other pages are not
            // destroyed while one is shown.
            vpMain.offscreenPageLimit = tabsCopy.size - 1
            vpMain.addOnPageChangeListener(TabChangeListener { position ->
                CityManager.getCurrCityId()
                // The trace event name is the tab_trace_manager string plus a 1-based position, so
                // position 0 sends suffix 1.
                TraceManager.getInstance().onEvent((getString(R.string.tab_trace_manager) + (position + 1)))
                val tab = tabsCopy[position]
                // A null switchName is sent as an empty string.
                EventBus.getDefault().post(
                    CommBizEvent(
                        "BWTTabSwith",
                        if (tab.switchName != null) tab.switchName!! else ""
                    )
                )
            })
            tabIndicator?.setViewPager(vpMain)
            tabIndicator?.setTabObjects(tabs)
            tabIndicator?.notifyDataSetChanged()
            updateTabIndicator()
        }
        presenter!!.tracePage(fragments, tabs)
    }

    /**
     * Shows the indicator and reserves a 50 dp bottom margin for it only when there is more than
     * one tab. A single tab hides the indicator and removes the margin.
     */
    private fun updateTabIndicator() {
        if (tabs != null) {
            // 只有一个 tab 时隐藏底栏
            if (tabs!!.size > 1) {
                findViewById<View>(R.id.tab_indicator)?.setVisibility(View.VISIBLE)
                (findViewById<ViewPagerCompat>(R.id.vp_main)!!.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, ToolBox.dip2px(50f))
            } else {
                findViewById<View>(R.id.tab_indicator)?.setVisibility(View.GONE)
                (findViewById<ViewPagerCompat>(R.id.vp_main)!!.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
            }
        }
    }

    /**
     * Reads the intent in this order: numeric tab, ride-code flag, time-window ride code, extras
     * forwarding, then the url, businessCode and router extras.
     */
    private fun initTabGoing() {
        val gototab = intent.getStringExtra(MAINTAB_GOTOTAB)
        isGotoRideCode = intent.getBooleanExtra(MAINTAB_GOTORIDECODE, false)
        if (!isGotoRideCode) {
            // The ride-code flag is accepted either as a boolean extra or as the string 1.
            isGotoRideCode = "1" == getIntent().getStringExtra(MAINTAB_GOTORIDECODE)
        }
        if (!TextUtils.isEmpty(gototab)) {
            var tabGoto = 0
            try {
                // A non-numeric gototab value falls back to 0, which leaves the pager on the first
                // tab.
                tabGoto = gototab!!.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            goToTab = tabGoto
        }
        // && binds tighter than ||. The ride-code flag alone is enough; otherwise both the time
        // window and isEnableGoToRideCode must hold.
        if (isGotoRideCode || needToQrCode()  && MainTabManager.isEnableGoToRideCode) {
            // 是否直接跳转到乘车码页面
            goToTab = MainTabManager.rideCodeTabPosition
        }

        // 获取intent传递过来的页面跳转参数
        val bundle = intent.extras
        // Every intent extra is handed to the target tab's fragment as its arguments, replacing
        // the bundle built in initFragmentInstances.
        if (bundle != null) {
            // When the tabs were empty, no adapter was set, so nothing is forwarded.
            val adapter = findViewById<ViewPagerCompat>(R.id.vp_main)!!.adapter as? IndicatorFragmentAdapter
            if (adapter != null && goToTab >= 0 && goToTab < adapter.count) {
                val indicatorFragment: Fragment = adapter.getItem(goToTab)
                indicatorFragment.setArguments(bundle)
            }
        }

        // 默认跳转
        findViewById<ViewPagerCompat>(R.id.vp_main)?.setCurrentItem(goToTab)

        // 通主页启动跳转逻辑跳转
        val url = intent.getStringExtra("url")
        // A main-tab URL selects the tab named by its gototab query parameter. With 4 tabs,
        // gototab=2 selects index 2, while 0, 4 or a non-numeric value is ignored.
        if (!TextUtils.isEmpty(url) && url!!.contains("://m.torderix.com/main/tab")) {
            val uri = Uri.parse(url)
            val queryTabStr = uri.getQueryParameter("gototab")
            var queryTabInt = 0
            try {
                queryTabInt = if (queryTabStr == null) 0 else queryTabStr.toInt()
            } catch (e: NumberFormatException) {
            }
            if (queryTabInt > 0 && queryTabInt < (if (tabs == null) 0 else tabs!!.size)) {
                findViewById<ViewPagerCompat>(R.id.vp_main)?.setCurrentItem(queryTabInt)
            }
        } else {
            if (url != null) {
                // Any other non-null url is handed to the presenter to open.
                presenter!!.toNextPage(url)
            }
        }

        val businessCode = intent.getStringExtra("businessCode")
        if (businessCode != null) {
            // businessCode is posted as an event, without any routing here.
            EventBus.getDefault().post(CommBizEvent("businessCode", businessCode))
        }

        val routerUrl = intent.getStringExtra("router")
        if (routerUrl != null){
            // A router extra is handled separately from url, so an intent can carry both.
            presenter!!.toNextPageRouter(routerUrl)
        }
    }

    /**
     * Returns true when the current time falls in either configured window, checked first with the
     * e times and then with the m times. Each side is parsed from HH:mm, so only the time of day
     * is compared. For example, 08:15 with an e window of 07:30–09:00 returns true. A missing
     * config or any parse exception returns false.
     */
    private fun needToQrCode(): Boolean {
        try {
            val code =
                DataUtil.getTimeToQrCode(this) ?: return false
            val dateFormat = SimpleDateFormat("HH:mm")
            val date = Date(System.currentTimeMillis())
            // Formatting and then parsing drops the date and seconds, putting now on the same base
            // day as the parsed window bounds.
            val curDate = SimpleDateFormat("HH:mm").parse(dateFormat.format(date))
            if (code.eStartTime.isNotEmpty() && code.eEndTime.isNotEmpty()) {
                val sEDate =
                    SimpleDateFormat("HH:mm").parse(code.eStartTime)
                val eEDate =
                    SimpleDateFormat("HH:mm").parse(code.eEndTime)
                val effective = isEffectiveDate(curDate, sEDate, eEDate)
                // The m window is tried only when the e window is empty or misses.
                if (effective) return true
            }
            if (code.mStartTime.isNotEmpty() && code.mEndTime.isNotEmpty()) {
                val sMDate =
                    SimpleDateFormat("HH:mm").parse(code.mStartTime)
                val eMDate =
                    SimpleDateFormat("HH:mm").parse(code.mEndTime)
                return isEffectiveDate(curDate, sMDate, eMDate)
            }
            return false
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
        return false
    }

    /**
     * 判断时间是否在时间段内
     */
    fun isEffectiveDate(nowTime: Date, startTime: Date, endTime: Date): Boolean {
        // Equality is checked first because Calendar.after and before are strict, which makes both
        // bounds inclusive. A window whose end is earlier than its start matches only at those two
        // exact minutes.
        if (nowTime.time == startTime.time || nowTime.time == endTime.time) {
            return true
        }
        val date: Calendar = Calendar.getInstance()
        date.setTime(nowTime)
        val begin: Calendar = Calendar.getInstance()
        begin.setTime(startTime)
        val end: Calendar = Calendar.getInstance()
        end.setTime(endTime)
        return date.after(begin) && date.before(end)
    }

    /**
     * Rebuilds tabs and fragments into fresh lists, hands both to the existing adapter, then
     * updates the indicator and page limit. rideCodeTabPosition is only overwritten if the new
     * tabs contain a ridecode route.
     */
    override fun refreshTab() {
        tabs=ArrayList()
        fragments=ArrayList()
        initTabEntity()

        initFragmentInstances()
        adapter?.setTabEntity(tabs, fragments)
        tabs?.let { tabIndicator?.setTabObjects(it) }
        // The limit is kept at tab count minus 1 so every rebuilt page stays alive.
        tabs?.let { findViewById<ViewPagerCompat>(R.id.vp_main)?.offscreenPageLimit = it.size - 1 }
        updateTabIndicator()
        refreshTabIndicator()
    }

    private fun refreshTabIndicator() {
        tabIndicator?.notifyDataSetChanged()
    }

    /**
     * 兼容样式处理
     */
    private fun initCustomCityStyle() {
        // The presenter loads the city-specific tab bar style.
        presenter!!.getModule()
    }

    /**
     * 检查并显示票券弹窗
     */
    private fun checkShowTorderixTicketDialog(deviceInf: String?) {
        // Falls back to the info saved under sp_file_bwtonticket. Nothing happens when both are
        // empty or a ticket dialog is already showing.
        var info = deviceInf
        if (TextUtils.isEmpty(info)) {
            info = SPUtil.getString(
                this,
                "sp_file_bwtonticket",
                "info"
            )
        }
        if (TextUtils.isEmpty(info)) {
            return
        }
        if (ticketDialog != null && ticketDialog!!.isShowing) {
            return
        }
        ticketDialog = null
        ticketDialog = TorderixTicketPopDialog(this)
        ticketDialog!!.setCustomInfo(info)
    }

    /**
     * 检测升级
     */
    private fun checkUpdate() {
        // checkVersion is called with false. A positive result opens the update dialog and passes
        // the current first flag into it.
        UpdateManager.getInstance().checkVersion(this, false, object : UpdateManager.UpdateCallback {
            override fun checkUpdateStatus(result: Boolean) {
                if (result) {
                    UpdateManager.getInstance().showUpdateDialog(this@MainTabActivity, false, first)
                }
                // first is cleared whatever the result, so onResume and focus changes stop
                // starting checks. The foreground event still checks every time.
                first = false
            }

            override fun checkEnd() {}
            override fun checkPre() {}
        })
    }

    /**
     * Prompts users aged 60 or over once, only while the caring switch is off. The shown flag is
     * saved before the dialog opens, and confirming turns the switch on.
     */
    private fun checkCaringDialog() {
        if (!UserManager.getInstance(this).isLogin) {
            return
        }
        var age = 0
        runCatching {
            // If the age is missing or not numeric, runCatching leaves age at 0 and no prompt
            // appears.
            age = UserManager.getInstance(this).userInfo.age.toInt()
        }
        val caringTipShowed: Boolean = BwtHomePageSpUtil.getCaringTipShowed(this)
        if (age >= 60 && !caringTipShowed && !CaringManager.getSwitch()) {
            BwtHomePageSpUtil.setCaringTipShowed(this)
            CaringManager.showCaringPromptDialog(
                true,
                this
            ) { CaringManager.setSwitch(true) }
        }
    }

    /**
     * Only button index 1 opens the command URL; any other button just closes the dialog.
     */
    override fun showCommandTextDialog(title: String, content: String, url: String) {
        BwtAlertDialog.Builder(this).setTitle(title).setMessage(content)
            .setButtons(resources.getStringArray(R.array.hp_command_share_buttons)) { _, which ->
                if (which == 1) {
                    Router.getInstance().buildWithUrl(url).navigation(this@MainTabActivity)
                } else {
                    return@setButtons
                }
            }.create().show()
    }

    /**
     * 事件监听,从后台切到前台，监听点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReturnToForeground(event: BackToForegroundEvent?) {
        // Returning to the foreground rechecks for updates and command URLs, whatever first is.
        checkUpdate()
        presenter!!.checkCommandUrl()
    }

    /**
     * 事件监听，收到员工用户更新通知时刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUnreadMsgCount(event: CommBizEvent) {
        // The employee-user update key triggers an async user refresh using the application
        // context.
        if (event.key == "kBWTNativeUpdateEmployeeUser") {
            // 更新用户信息
            CommBizManager.getInstance().refreshUserInfoAsync(BaseApplication.getINSTANCE())
        }
    }

    /**
     * 事件监听,切换地点时候需要更新tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChangedEvent(event: CityChangedEvent?) {
        if (event == null) {
            return
        }
        // Uses the same city check as onResume: a city id of 86 or below sends the user to city
        // selection instead of rebuilding the tabs.
        if (MainTabManager.getCityId() <= 86) {
            Router.getInstance().buildWithName("BWTSelectCityPage")
                .navigation(this)
            return
        }
        if (event.cityId == 3202) {
            // City 3202 uses BWTRealNameOpenPage as the real-name route; every other city uses
            // BWTAuthSelectPage.
            RouteConsts.setUrlRealName("BWTRealNameOpenPage")
        } else {
            RouteConsts.setUrlRealName("BWTAuthSelectPage")
        }
        MainTabManager.setCityId(event.cityId)
        // 初始化自定义tabbar样式
        initCustomCityStyle()
        // Flagged so onRestart posts BWTAfterChangeCity once the user comes back to this screen.
        afterChangeCity = true
        // The tab style is reloaded and the city id stored before refreshTab, so the rebuilt tabs
        // come from the new city.
        refreshTab()
    }

    /**
     * 事件监听,其他模块切换地点时候需要刷新tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityChangedEvent(event: CommBizEvent) {
        if (TextUtils.equals(event.key, "kBWTChangeCityCodeNotification")) {
            // The content must be JSON. A missing or non-numeric cityId leaves the default 3202.
            val content = JsonParser().parse(event.content).asJsonObject
            var cityId = 3202
            try {
                cityId = Utils.parseObjString(content, "cityId").toInt()
            } catch (e: Exception) {
            }
            if (cityId == 3202) {
                RouteConsts.setUrlRealName("BWTRealNameOpenPage")
            } else {
                RouteConsts.setUrlRealName("BWTAuthSelectPage")
            }
            var cityName = ""
            if (content.has("cityName")) {
                cityName = Utils.parseObjString(content, "cityName")
            }
            // The current city is stored first; the typed handler then sets the real-name route
            // again and rebuilds the tabs.
            CityManager.setCurrentCity(cityId, cityName)
            onCityChangedEvent(CityChangedEvent(cityId, cityName, "null"))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. A grant for code 400 opens the scan route, and a grant
        // for 2005 dismisses the permission dialog.
        if (requestCode == 400) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Router.getInstance().buildWithUrl("msx://m.torderix.com/scan/index").navigation(this)
            }
        } else if (requestCode == 2005) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionDialog != null) {
                    permissionDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * The only button sends the user to the system settings. The dialog is kept in
     * permissionDialog for the 2005 dismiss.
     */
    override fun showLackPermission(str: String) {
        permissionDialog =
            BwtAlertDialog.Builder(this).setMessage(str)
                .setButtons(arrayOf<CharSequence>("确定")) { _: DialogInterface?, _: Int ->
                    JumpPermissionUtil.goToSetting(
                        this@MainTabActivity
                    )
                }.create()
        permissionDialog!!.show()
    }

    /**
     * 事务件监听 新手引导
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideEvent(event: GuideShowEvent) {
        // tabIndicator is force-unwrapped, so this handler expects findViewById in onCreate to
        // have found the indicator.
        presenter?.showNCGuide(event, tabIndicator!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeSkinEvent(event: BwtChangeSkinEvent?) {
        // A skin change only asks the indicator to redraw its tabs.
        refreshTabIndicator()
    }

    /**
     * 检验权限 - 首页集合弹窗
     */
    private fun checkPermission() {
        // The permission manager shows its default group permission dialog, with null as the
        // second argument.
        PermissionManager.showDefaultGroupPermissionDialog(this, null)
    }

    /**
     * 置灰
     * @param isGray 是否置灰
     */
    override fun setGrayMatrix(isGray: Boolean?) {
        // Saturation 0 turns the whole window gray; null or false restores saturation 1. Putting a
        // hardware layer with this paint on the decor view filters everything drawn inside it.
        val grayPaint = Paint()
        val colorMatrix = ColorMatrix()
        if (isGray == true) {
            colorMatrix.setSaturation(0f)
        } else {
            colorMatrix.setSaturation(1f)
        }
        val colorFilter = ColorMatrixColorFilter(colorMatrix)
        grayPaint.setColorFilter(colorFilter)
        if (window != null && window.decorView != null) {
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint)
        }
    }

    override fun getPageTitle(): String {
        return "MainTab"
    }

    override fun showOrHideDot(hasUnreadMsgCount: Boolean, index: Int) {

    }
    companion object {
        /**
         * gototab is read as a numeric string. gotoridecode is read as a boolean or as the string
         * 1.
         */
        const val MAINTAB_GOTOTAB = "gototab"
        const val MAINTAB_GOTORIDECODE = "gotoridecode"

        /**
         * 首页权限sp文件名及key
         */
        const val SP_HOME_PERMISSION_FILE = "home_permission_file"
        const val SP_HOME_PERMISSION_KEY = "home_permission_key"
    }
}
