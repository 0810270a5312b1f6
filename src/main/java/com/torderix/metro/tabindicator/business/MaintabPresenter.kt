/*
 * Drives the main tab screen: it warns about rooted devices when a view attaches, loads the tab
 * bar configuration from the server or its cache, reads a clipboard command and asks the view to
 * show it, plays the new-user guide over the tab indicator, and offers to switch cities or install
 * another app based on the located city. Most user-facing steps are dialogs built with
 * BwtAlertDialog whose button index picks the action. Rx subscriptions are registered through
 * addDisposable so the base presenter can release them. mContext is the shared state for nearly
 * every call and is cleared in detachView, so methods that dereference it with !! rely on being
 * called between attachView and detachView.
 */
package com.torderix.metro.tabindicator.business

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.torderix.maplocation.TorderixLocation
import com.torderix.metro.R
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.city.entity.SupportCityDesc
import com.torderix.metro.city.entity.SupportCityInfo
import com.torderix.metro.homepage.common.api.bas.HomePageApi
import com.torderix.metro.homepage.newui.taiyuan.HomePageCacheHelper
import com.torderix.metro.network.exception.ApiException
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.event.CityChangedEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tabindicator.MainTabManager
import com.torderix.metro.tabindicator.TabBean
import com.torderix.metro.tabindicator.api.TabbarApi
import com.torderix.metro.tabindicator.api.TabbarsEntity
import com.torderix.metro.tabindicator.util.DataUtil
import com.torderix.metro.tabindicator.widget.PageIndicator
import com.torderix.metro.tools.BwtPermissionUtil
import com.torderix.metro.tools.ClipboardUtil
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.SPUtil
import com.torderix.metro.tools.StringUtil
import com.torderix.metro.tools.TimeUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.metro.uikit.guide.BwtGuideView
import com.torderix.metro.uikit.guide.GuideShowEvent
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath
import com.torderix.router.Router

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import com.torderix.metro.eventtracking.BwtTraceManager

import org.greenrobot.eventbus.EventBus

/**
 * Presenter bound to an Activity; it also serves as the Context for dialogs, preferences, routing
 * and location.
 */
class MaintabPresenter(private var mContext: Activity?) : MainTabContract.Presenter() {

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private var mBackPressTime: Long = 0
    /**
     * Current tab bar request, kept so getModule can drop the previous request before starting a
     * new one.
     */
    private var tabDisposable: Disposable? = null

    /**
     * 绑定View层
     * @param mainTabView MainTabContract.MainTabView
     */
    override fun attachView(mainTabView: MainTabContract.MainTabView) {
        super.attachView(mainTabView)
        // Runs on every attach, so the root warning can reappear until the user chooses to
        // continue.
        warningRootedDevice()
    }

    /**
     * The preference defaults to true, so a rooted device is warned until the user picks the
     * second button, which stores false and stops later warnings; the first button exits the app
     * through the application helper.
     */
    private fun warningRootedDevice() {
        if (CommonUtil.isRoot() && SPUtil.getBoolean(mContext, "basebiz", "bwt_root_warn", true)) {
            BwtAlertDialog.Builder(mContext)
                    .setMessage("您的手机已被ROOT，存在使用风险，请谨慎操作")
                    .setButtons(arrayOf<CharSequence>("退出应用", "知道了，继续使用")) { _, which ->
                        when (which) {
                            0 -> BaseApplication.getINSTANCE().helper.exit()
                            1 -> SPUtil.put(mContext, "basebiz", "bwt_root_warn", false)
                            else -> {
                            }
                        }
                    }.create().show()
        }
    }

    override fun detachView() {
        super.detachView()
        mContext = null
    }

    /**
     * Reads the clipboard for a command text and, if the server resolves it to a URL, hands
     * digest, description and URL to the view.
     */
    override fun checkCommandUrl() {

        if (!MainTabManager.isEnableGetClipboard) {
            return
        }

        // The clipboard read is deferred until the decor view runs the posted task instead of
        // happening inline in this call.
        mContext!!.window.decorView.post { //延迟加载
            val keyword = ClipboardUtil.getClipboardContent(mContext)
            if (!TextUtils.isEmpty(keyword)) {
                // Matches any text holding at least two € signs, e.g. "abc€123€xyz"; other
                // clipboard text is never sent to the server.
                val commandPattern = ".*€.*€.*".toRegex()
                if (commandPattern.matches(keyword)) {
                    //调用接口获取指令
                    addDisposable(HomePageApi.parseCommandText(keyword).subscribe(Consumer { baseResponse ->
                        val commandUrl = baseResponse.result
                        // The clipboard is cleared only after a non-empty URL comes back, so text
                        // the server cannot resolve stays on the clipboard.
                        if (commandUrl != null && !TextUtils.isEmpty(commandUrl.url)) {
                            //获取内容成功后，直接清空指令
                            ClipboardUtil.clearClipboardContent(mContext)
                            view?.showCommandTextDialog(commandUrl.digest, commandUrl.des, commandUrl.url)
                        }
                    }, Consumer<Throwable> { throwable -> throwable.printStackTrace() }))
                }
            }
        }

    }

    /**
     * Asks the server for the tab bar, sending the cached lastPublishTime so the server can report
     * whether anything changed; an empty string is sent when there is no cache.
     */
    override fun getModule() {
        //判断缓存是否有Tabbar数据
        var publishTime = ""
        val tabbarCache = HomePageCacheHelper.getTabbarCache(mContext)
        if (tabbarCache != null && !TextUtils.isEmpty(tabbarCache.lastPublishTime)) {
            publishTime = tabbarCache.lastPublishTime
        }

        //调用接口获取Tabbar数据
        removeDisposable(tabDisposable)
        // The success path caches and applies the new tab bar; the error path re-applies the
        // cached one when the failure is an ApiException.
        tabDisposable = TabbarApi.queryTabbars(publishTime).subscribe(object : BaseApiResultConsumer<BaseResponse<TabbarsEntity>>() {
            override fun handleResult(response: BaseResponse<TabbarsEntity>) {
                // When the server says no update is needed, this ApiException is thrown so that,
                // if it reaches the error consumer, the cached tab bar is applied instead.
                if (!response.result.needUpdate()) {
                    //数据未更新
                    throw ApiException("4000", "")
                }
                val tabbarsEntity = response.result
                HomePageCacheHelper.saveTabbarCache(this@MaintabPresenter.mContext!!, tabbarsEntity)
                saveTabbarData(tabbarsEntity)

                //保存乘车码的时间
                try {
                    // Any menu group whose route contains "ridecode" and has a non-empty remark
                    // gets that remark stored as the ride code time; failures here are only
                    // logged, so the tab bar is already saved when they happen.
                    val menuGroups = response.result.menuGroups
                    for (tabbarItem in menuGroups) {
                        if (tabbarItem.routeUrl.contains("ridecode") && tabbarItem.remark.isNotEmpty()) {
                            saveTimeToQrcode(tabbarItem.remark)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, { throwable ->
            if (throwable is ApiException) {
                // Also reached when the server reports no change, so the cached tab bar is
                // applied; a null cache is ignored by saveTabbarData.
                saveTabbarData(HomePageCacheHelper.getTabbarCache(mContext))
            }
        })
        tabDisposable?.let { addDisposable(it) }
    }

    private fun saveTimeToQrcode(remark: String) {
        DataUtil.saveTimeToQrcode(mContext,remark)
    }

    /**
     * Passes the tab bar to MainTabManager only when both the entity and the Context are present.
     */
    fun saveTabbarData(tabbarsEntity: TabbarsEntity?) {
        if (tabbarsEntity != null) {
            mContext?.let { MainTabManager.saveTabModule(it, tabbarsEntity) }
        }
    }

    /**
     * Shows one step of the new-user guide for the event's showOrder; only orders 2 and 3 are
     * handled and any other order does nothing.
     */
    override fun showNCGuide(event: GuideShowEvent?, pageIndicator: PageIndicator) {
        if (event == null || !DataUtil.isShowNCGuide(mContext)) {
            return
        }
        when (event.showOrder) {
            // At step 2 a false status for the event's key skips straight to the next step by
            // posting an event with showOrder + 1.
            2 -> if (!DataUtil.getNCGuideStatus(mContext, event.guideKey)) {
                EventBus.getDefault().post(GuideShowEvent(DataUtil.getNCNextGuideName(event.showOrder), event.showOrder + 1))
            } else {
                // The "got it" image marks the live guide as done; the dismiss listener then posts
                // step 3 for the mine tab.
                val cdc = ImageView(mContext)
                cdc.setImageResource(R.mipmap.ic_guide_nc_know)
                cdc.setOnClickListener { _ ->
                    DataUtil.saveNCGuideStatus(mContext, "guide_nc_live")
                }
                val skipView = createSkipTextView()
                // Tab position 1 is the target; if the indicator has no view there the guide is
                // not shown at all.
                val tabLive = pageIndicator.getTabContentView(1) ?: return
                BwtGuideView.Builder(mContext)
                        .addTarget(tabLive)
                        .setTargetPadding(-20)
                        .addImage(R.mipmap.ic_guide_nc_live, 5f, 7.8f, 0.8f, false)
                        .setMaskColor("#7F000000")
                        .setDuration(300, 300)
                        .setDismissView(skipView)
                        .addFloatView(skipView)
                        .addShowView(skipView, 150, 80, 9f, 1f)
                        .setDismissView(cdc)
                        .addFloatView(cdc)
                        .addShowView(cdc, 342, 132, 5f, 6f)
                        .addShowcaseListener(object : BwtGuideView.ShowcaseListener {
                            override fun onDismiss(showcaseView: BwtGuideView) {
                                EventBus.getDefault().post(GuideShowEvent("guide_nc_mine", 3))
                            }

                            override fun onDisplay(showcaseView: BwtGuideView) {

                            }
                        })
                        .build().show()
            }
            3 -> {
                // Step 3 is shown only when the status for the event's key is true; its dismiss
                // marks the mine guide as done.
                if (!DataUtil.getNCGuideStatus(mContext, event.guideKey)) {
                    return
                }
                val cdc = ImageView(mContext)
                cdc.setImageResource(R.mipmap.ic_guide_nc_know)
                cdc.setOnClickListener { _ -> }
                val skipView = createSkipTextView()
                // Tab position 2 is the target, with the same early return when no view exists
                // there.
                val tabMine = pageIndicator.getTabContentView(2) ?: return
                BwtGuideView.Builder(mContext)
                        .addTarget(tabMine)
                        .addImage(R.mipmap.ic_guide_nc_mine, 5f, 8f, 1.2f, false)
                        .setTargetPadding(-20)
                        .setDuration(300, 300)
                        .setMaskColor("#7F000000")
                        .setDismissView(skipView)
                        .addFloatView(skipView)
                        .addShowView(skipView, 150, 80, 9f, 1f)
                        .setDismissView(cdc)
                        .addFloatView(cdc)
                        .addShowView(cdc, 342, 132, 5f, 6f)
                        .addShowcaseListener(object : BwtGuideView.ShowcaseListener {
                            override fun onDismiss(showcaseView: BwtGuideView) {
                                DataUtil.saveNCGuideStatus(mContext, "guide_nc_mine")
                            }

                            override fun onDisplay(showcaseView: BwtGuideView) {

                            }
                        })
                        .build().show()
            }
        }
    }

    /**
     * Shown only for cities whose betaStatus is 0 and only when a current city name is known.
     */
    override fun showSwitchCityAlert(cityInfo: SupportCityInfo) {
        if (cityInfo.betaStatus == 0 && !StringUtil.isEmpty(CityManager.getCurrCityName())) {
            // trimIndent drops the leading and trailing blank lines and the shared indentation, so
            // the message begins with its first visible character.
            val alertMsg = """
            您所选城市为“${CityManager.getCurrCityName()}”,
            是否切换到您当前所在城市“${cityInfo.cityName}”？
            """.trimIndent()
            // The span starts after the six-character prefix and covers the quoted current city
            // name plus both quote marks; for a two-character name it spans indices 6 to 10.
            val start = 6
            val end = start + CityManager.getCurrCityName().length + 2
            val span = SpannableString(alertMsg)
            span.setSpan(ForegroundColorSpan(-0xb76101), start, end, 0)
            BwtAlertDialog.Builder(mContext).
                    setMessage(span)
                    .setButtons(arrayOf<CharSequence>("取消", "切换")) { _, which ->
                        when (which) {
                            1 -> {
                                // Choosing the second button stores the new city and broadcasts
                                // CityChangedEvent with its id, name and route so subscribers can
                                // reload.
                                CityManager.setCurrentCity(cityInfo.cityId, cityInfo.cityName)
                                EventBus.getDefault().post(CityChangedEvent(cityInfo.cityId, cityInfo.cityName
                                        , cityInfo.routeUrl))
                            }
                            else -> {
                            }
                        }
                    }
                    .create().show()
        }

    }

    /**
     * Used when the located city exists in the list but is not shown in this app; the dialog opens
     * the other app if installed, otherwise a download page.
     */
    override fun remindInstallCustomApp(cityDesc: SupportCityDesc) {
        //定位城市不在开通城市中，引导用户下载劝导app
        val packageName = cityDesc.androidBundelID
        val isAppInstalled = CommonUtil.isAppInstalled(mContext, packageName)
        val builder = BwtAlertDialog.Builder(mContext).
                setMessage(cityDesc.appDesc)
                .setButtons(arrayOf<CharSequence>("取消", (if (isAppInstalled) "立即打开" else "去下载"))) { _, which ->
                    if (which == 1) {
                        if (isAppInstalled) {
                            val intent = Intent(Intent.ACTION_MAIN)
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            // Launches a fixed launcher Activity class inside the other package as
                            // a new task, then finishes this Activity and ends the process.
                            intent.component = ComponentName(packageName, "com.torderix.metro.lanuch.LanuchActivity")
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            mContext!!.startActivity(intent)
                            mContext!!.finish()
                            System.exit(0)
                        } else {
                            // By default the package name is appended to the store base URL; a
                            // specific channel value in the manifest metadata swaps in one of two
                            // fixed pages chosen by package name.
                            var url = DOWNLOAD_URL_YINGYONGBAO_NO_PKGNAME + packageName
                            if ("huawei" == CommonUtil.getMetadata(mContext, "BUGLY_APP_CHANNEL")) {//华为渠道跳转HiApp
                                url = if ("cn.com.thit.wxmetro" == packageName) {
                                    DOWNLOAD_URL_HUAWEI_WUXI
                                } else {
                                    DOWNLOAD_URL_HUAWEI_QUANGUOBAN
                                }
                            }
                            CommonUtil.launchBrowser(mContext, url)
                        }
                    }
                }
        builder.create().show()
    }

    /**
     * Matches the located city name against the cached city list, either exactly or with the "市"
     * suffix added, e.g. a location "太原市" matches a cached "太原"; the first match wins.
     */
    override fun receLocationCity(locationCity: String) {
        // With no cached city list the located city is ignored.
        val cityList = com.torderix.metro.city.utils.DataUtil.getCachedCityList(mContext) ?: return
        var currentCityInfo: SupportCityInfo? = null
        for (cityInfo in cityList) {
            if (locationCity == cityInfo.cityName || (locationCity.endsWith("市") && locationCity == cityInfo.cityName + "市")) {
                currentCityInfo = cityInfo
                break
            }
        }
        if (currentCityInfo != null && !StringUtil.isEmpty(currentCityInfo.cityName)) {
            // isShow() equal to 0 routes to the install prompt; otherwise a switch is offered only
            // when the city id differs from the current one.
            if (currentCityInfo.isShow() == 0) {
                val cityDesc = SupportCityDesc.parseJson(currentCityInfo.cityDesc)
                cityDesc?.let { remindInstallCustomApp(it) }
            } else if (currentCityInfo.cityId != MainTabManager.getCityId()) {
                showSwitchCityAlert(currentCityInfo)
            }
        }
    }

    /**
     * True when the stored date of the last city check equals today in yyyy-MM-dd form, so the
     * check runs at most once per calendar day.
     */
    private fun isTodayShow(): Boolean {
        val lastShowTime = SharePreference.getInstance().lastShowSwitchCityDialogTime
        val currTime = TimeUtil.getCurrDate("yyyy-MM-dd")
        return !StringUtil.isEmpty(lastShowTime) && lastShowTime == currTime
    }

    /**
     * Navigates by URL; an empty URL does nothing.
     */
    override fun toNextPage(mNextUrl: String) {
        if (TextUtils.isEmpty(mNextUrl)) {
            return
        }
        Router.getInstance().buildWithUrl(mNextUrl).navigation(mContext)
    }

    /**
     * Navigates by route name instead of URL; an empty name does nothing.
     */
    override fun toNextPageRouter(routerUrl: String) {
        if (TextUtils.isEmpty(routerUrl)) {
            return
        }
        Router.getInstance().buildWithName(routerUrl).navigation(mContext)
    }

    /**
     * On API 23 and later, requests both storage permissions with request code 2005 and then reads
     * the read-storage state.
     */
    override fun checkScreenShotPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(mContext!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 2005)
            val permissionInt = PermissionChecker.checkSelfPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE)
            if (permissionInt == PermissionChecker.PERMISSION_DENIED) {
                ActivityCompat.checkSelfPermission(mContext!!, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Gated by a MainTabManager flag and by isTodayShow; when location permission is already
     * granted it locates at once, otherwise it asks the user before requesting permission.
     */
    override fun checkCityChoose() {
        if (!MainTabManager.isEnableCheckCityChoose) {
            return
        }
        if (isTodayShow()) {
            return
        }
        if (BwtPermissionUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startLocation()
        } else {
            //申请定位权限
            var appName = BwtAutoModuleRegister.getInstance().config.get(BwtConfigPath().appPath("appInfo").appPath("appName").toString())
            BwtAlertDialog.Builder(mContext).
                    setMessage("${appName}想使用您的定位服务，用于后续切换不同城市乘车码功能")
                    .setButtons(arrayOf<CharSequence>("取消", "确定")) { _, which ->
                        when (which) {
                            1 -> {
                                BwtPermissionUtil.requestPermission(mContext, object : BwtPermissionUtil.IPermissionCallback {
                                    // Location starts only when permission is granted; denial
                                    // leaves the city unchanged.
                                    override fun onGranted(permissions: List<String>?) {
                                        startLocation()
                                    }

                                    override fun onDenied(permissions: List<String>?) {

                                    }

                                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            }
                            else -> {
                            }
                        }
                    }
                    .create().show()
        }

        // Today's date is stored on every pass that gets this far, whether location started, the
        // dialog was declined or permission was denied, so none of them repeat until tomorrow.
        SharePreference.getInstance().setLastShowSwitchCityDialogTime(TimeUtil.getCurrDate("yyyy-MM-dd"))
    }

    /**
     * Registers a callback that forwards the located city name to receLocationCity, then starts
     * location; a null result is ignored.
     */
    internal fun startLocation() {
        TorderixLocation.getInstance(mContext).registerLocationCallBack { lng ->
            if (lng != null) {
                val city = lng.city
                receLocationCity(city)
            }
        }
        TorderixLocation.getInstance(mContext).startLocation()
    }

    /**
     * Broadcasts a request for subscribers to refresh the unread message count.
     */
    override fun refreshMsg() {
        EventBus.getDefault().post(CommBizEvent("BWTRefreshUnreadMsgCount", ""))
    }

    /**
     * A second press within 2000 ms of the hint moves the task to the back instead of finishing
     * it; e.g. presses at t and t+1500 ms background the app, while t+2500 ms shows the hint
     * again.
     */
    override fun exitBy2Click() {
        if (System.currentTimeMillis() - mBackPressTime > 2000) {
            view?.toastMessage("再按一次退出程序")
            mBackPressTime = System.currentTimeMillis()
        } else {
            mContext!!.moveTaskToBack(true)
        }
    }

    /**
     * Pairs each fragment with the tab at the same index, so both lists must be in the same order
     * and tabs must be at least as long; a null tabs list records nothing.
     */
    override fun tracePage(fragments: MutableList<Fragment>, tabs: List<TabBean>?) {
        for (i in fragments.indices) {
            fragments[i].lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Resume and pause of the fragment's lifecycle record the tab's page-open and
                // page-exit events, when those are set.
                override fun onResume(owner: LifecycleOwner) {
                    tabs?.get(i)?.pageOpen?.let { BwtTraceManager.addEvent(it) }
                }

                override fun onPause(owner: LifecycleOwner) {
                    tabs?.get(i)?.pageExit?.let { BwtTraceManager.addEvent(it) }
                }

            })
        }
    }

    /**
     * Builds the "skip" label used by both guide steps; tapping it marks all four guide keys as
     * done, so no later guide step is shown.
     */
    private fun createSkipTextView(): TextView {
        val skipView = TextView(mContext)
        skipView.textSize = 16f
        skipView.setTextColor(Color.WHITE)
        skipView.text = mContext!!.resources.getString(R.string.tab_skip)
        skipView.gravity = Gravity.CENTER
        skipView.setOnClickListener(View.OnClickListener {
            DataUtil.saveNCGuideStatus(mContext, "guide_nc_station")
            DataUtil.saveNCGuideStatus(mContext, "guide_nc_time")
            DataUtil.saveNCGuideStatus(mContext, "guide_nc_live")
            DataUtil.saveNCGuideStatus(mContext, "guide_nc_mine")
        })
        return skipView
    }

    companion object {
        /**
         * Base store URL; the target package name is appended to it in remindInstallCustomApp.
         */
        private const val PAGE_URL = "BWTTabBar"
        const val DOWNLOAD_URL_YINGYONGBAO_NO_PKGNAME = "http://a.app.qq.com/o/simple.jsp?pkgname="
        const val DOWNLOAD_URL_HUAWEI_WUXI = "http://app.hicloud.com/app/C100006359"
        const val DOWNLOAD_URL_HUAWEI_QUANGUOBAN = "http://app.hicloud.com/app/C100076317"
    }

}
