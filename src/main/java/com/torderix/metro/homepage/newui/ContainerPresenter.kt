/*
 * Builds and refreshes the home page for the current city by combining module groups, ads, news,
 * notices, messages and the user's unfinished trips, and pushes each result to the attached view.
 * attachView registers for events and starts the first round of requests. Module groups arrive
 * later through onModuleGroupRefresh, which filters them, caches ad ids and starts the follow-up
 * fetches each group type needs. Each network fetch keeps its subscription in its own field and
 * removes the previous one before subscribing again. Login, logout, menu-change and user-info
 * events re-run parts of the same pipeline, and a separate flow checks the located city and shows
 * dialogs or the city list.
 */
package com.torderix.metro.homepage.newui

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.torderix.metro.R
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.event.NoticeUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.model.AdModelManager
import com.torderix.metro.city.entity.SupportCityDesc
import com.torderix.metro.city.entity.SupportCityInfo
import com.torderix.metro.homepage.HomePageManager
import com.torderix.metro.homepage.common.api.bas.HomePageApi
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil
import com.torderix.metro.homepage.common.api.entity.TripResult
import com.torderix.metro.homepage.common.api.entity.bas.UnilateralCount
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.homepage.menuedit.HomeBusinessDataHelper
import com.torderix.metro.homepage.menuedit.HomeMenusChangedEvent
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CityChangedEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.sharedata.sp.SharePreference
import com.torderix.metro.tabindicator.MainTabManager
import com.torderix.metro.tabindicator.util.DataUtil
import com.torderix.metro.tools.BwtPermissionUtil
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.ScreenUtil
import com.torderix.metro.tools.TimeUtil
import com.torderix.metro.tools.ToastUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity
import com.torderix.router.RouteConsts
import com.torderix.router.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页PV层
 *
 */
class ContainerPresenter(val mContext: Context) : ContainerContract.Presenter() {


    /**
     * The same page key is used to request module groups, to match incoming ModuleGroupUpdateEvent
     * instances and as the cache key for ad ids in saveAdIds and getAdInfo.
     */
    private val PAGE_URL = "BWTHomePage"
    private val TYPE_HOME_NAVIGATION_TITLE = "MSX_HOME_NAVIGATION_TITLE_01"//标题type
    private val TYPE_HOME_CARING_FLOAT = "MSX_HOME_FLOAT_CARE"//关爱模式
    /***广告列表数据*/
    private var mAdDisposable: Disposable? = null
    /**
     * Each of these fields holds the latest subscription for one fetch. The fetch removes the old
     * subscription before assigning a new one, so only the newest request of each kind stays
     * registered with the presenter.
     */
    private var mDelayNoticeDisposable: Disposable? = null
    private var mNewsTagDisposable: Disposable? = null
    private var mNewsDisposable: Disposable? = null
    private var mHomeMessageListDisposable: Disposable? = null
    private var mUserTripDisposable: Disposable? = null
    /**
     * Holds a Gson deep copy of the last module list, and only for city id 3301. Login, logout and
     * user-info events re-render from it, and updateHomeData returns at once while it is still
     * null.
     */
    private var originalList: List<ModuleGroupV3>? = null
    /**
     * Becomes true after ads load or after the cache fallback runs, even when that cache turns out
     * to be empty.
     */
    internal var loadAd = false
    private var loadMenu = false

    /**
     * Registers with EventBus before the city check, so events still reach this presenter even
     * when the initial requests are skipped.
     */
    override fun attachView(view: ContainerContract.View) {
        super.attachView(view)
        EventBus.getDefault().register(this)
        // When the current city id is 86 or less, nothing is requested until refreshHome is called
        // or an event arrives.
        if (CityManager.getCurrCityId() <= 86) {
            return
        }
        requestData(false)
    }

    /**
     * Starts the module-group request, whose result comes back later as a ModuleGroupUpdateEvent.
     * It also starts the ad and message fetches and reads the red-dot flag from preferences. None
     * of these waits for the others.
     */
    private fun requestData(isForce: Boolean) {
        getHomeData(isForce)
        getAdInfo()
        getHomeMessageList()
        refreshRedDot()
    }

    /**
     * Unregisters from EventBus before the base detach runs, so no handler runs after the view is
     * released.
     */
    override fun detachView() {
        EventBus.getDefault().unregister(this)
        super.detachView()
    }

    override fun onNewsTagClick(tagId: String?) {
        tagId?.let { getNews(it) }
    }

    override fun refreshHome(isForce: Boolean) {
        requestData(isForce)
    }

    private fun refreshRedDot() {
        view?.setReddotShow(SharePreference.getInstance().getMsgReadStatus())
    }

    override fun checkUserTrip(first: Boolean) {
        if (UserManager.getInstance(mContext).isLogin) {
            // The key is today's date in yyyy-MM-dd, then "-", then the user id. Trips are
            // therefore checked at most once per user per day, unless first is true.
            val dateStr =
                TimeUtil.getDateFormat(Date(), "yyyy-MM-dd") + "-" + UserManager.getInstance(mContext).userInfo.userId
            // A first call always fetches and records the key. Later calls fetch only when the
            // stored key differs, for example on a new day or after a different user logs in.
            if (first) {
                getUserTrip()
                BwtHomePageSpUtil.setAppOpenDate(mContext, dateStr)
            } else {
                if (dateStr != BwtHomePageSpUtil.getAppOpenDate(mContext)) {
                    BwtHomePageSpUtil.setAppOpenDate(mContext, dateStr)
                    getUserTrip()
                }
            }
        }
    }

    private fun getHomeData(isForce: Boolean) {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForce)
    }

    private fun getMessageTag() {
        // Cancels any tag request still running, so a late answer cannot overwrite the newer one.
        removeDisposable(mNewsTagDisposable)
        mNewsTagDisposable =
            BannerApi.getNewsTagList("" + CityManager.getCurrCityId()).subscribe(object :
                BaseApiResultConsumer<BaseResponse<MutableList<NewsTagEntity>>>() {
                override fun accept(response: BaseResponse<MutableList<NewsTagEntity>>) {
                    view?.showNewsTag(response.result)
                }
            }, Consumer {
                // On error the view gets null, which it treats as "no tags".
                view?.showNewsTag(null)
            })
        addDisposable(mNewsTagDisposable)
    }

    private fun getNews(tagId: String) {
        // An empty tagId is passed by checkTargetItem for the initial list. Tag clicks pass the
        // selected id, and each call replaces the earlier request.
        removeDisposable(mNewsDisposable)
        mNewsDisposable = BannerApi.getHomeList("INDEX", "" + CityManager.getCurrCityId(), tagId)
            .subscribe(object :
                BaseApiResultConsumer<BaseResponse<MutableList<NewsEntity>>>() {
                override fun accept(response: BaseResponse<MutableList<NewsEntity>>) {
                    view?.showNews(response.result)
                }
            }, Consumer {
                view?.showNews(null)
                Logger.i(
                    "home_list",
                    ContainerPresenter::class.java.name,
                    "getNews",
                    String.format("getNews error %1\$s, msg:%2\$s", it.toString(), it.message)
                )
            })
        addDisposable(mNewsDisposable)
    }


    /**
     * 获取首页消息列表
     */
    fun getHomeMessageList() {
        // Messages are fetched only when the current city id is 3201; for every other city the
        // view is left unchanged.
        if (CityManager.getCurrCityId() != 3201) {
            return
        }
        removeDisposable(mHomeMessageListDisposable)
        // getHomeMessageList may return null. In that case the disposable stays null and nothing
        // is shown.
        mHomeMessageListDisposable = HomePageApi.getHomeMessageList()?.subscribe(
            object :
                BaseApiResultConsumer<BaseResponse<HomeMessagesResponse>?>() {
                override fun accept(response: BaseResponse<HomeMessagesResponse>?) {
                    view?.showHomeMessages(response?.result)
                }
            }, Consumer {
                view?.showHomeMessages(null)
            })
        addDisposable(mHomeMessageListDisposable)
    }

    private fun getNotices() {
        CommBizManager.getInstance().getNotice("2", "0")
    }

    private fun getDelayNotice() {
        removeDisposable(mDelayNoticeDisposable)
        // City id 3401 uses the business-notice endpoint and every other city uses the
        // delay-notice endpoint. Both results go to the same view method.
        val delayNoticeObservable = if (CityManager.getCurrCityId() == 3401) {
            HomePageApi.getBusinessNotice()
        } else {
            HomePageApi.getDelayNotice()
        }
        mDelayNoticeDisposable = delayNoticeObservable?.subscribe(object :
            BaseApiResultConsumer<BaseResponse<DelayNoticeEntity?>>() {
            override fun accept(response: BaseResponse<DelayNoticeEntity?>) {
                view?.showDelayNotices(response.result)
            }
        }, Consumer {
            view?.showDelayNotices(null)
        })
        addDisposable(mDelayNoticeDisposable)
    }

    private fun getAdInfo() {
        removeDisposable(mAdDisposable)
        // Runs in a coroutine because looking up the ad ids is a suspending step.
        launch {
            //获取广告id
            val adIDs = AdModelManager.getAdIds(PAGE_URL)(this)?.run {
                toTypedArray()
            }?.takeIf { !it.isNullOrEmpty() } ?: arrayOf("MSX_BN_00000", "MSX_BN_00001", "MSX_BN_00002")
            // The ad ids come from those cached under PAGE_URL by saveAdIds. When nothing is
            // cached or the list is empty, three fixed space ids are used.
            execute1(
                AdModelManager.getAdvertInfo(adIDs, true),
                { data: List<AdvertInfoResponse>? ->
                    if (data.isNullOrEmpty()) {
                        // An empty answer still shows ads. checkDefaultAd(null) always stores the
                        // default banner, so the view has something to display.
                        checkDefaultAd(null)
                        view?.showAds()
                    } else {
                        // A successful answer is cached per space id, so the last callback can
                        // rebuild the ads from it when a later request brings no data.
                        CacheHelper.saveAdCacheBySpaceId(
                            mContext,
                            adIDs,
                            data
                        )
                        CacheHelper.saveAdToMap(data)
                        loadAd = true
                        checkDefaultAd(data)
                        view?.showAds()
                    }
                },
                {
                    // The fallback reads ads cached by an earlier success for the same ids. With
                    // no cache it returns without showing ads.
                    val map = CacheHelper.getAdCacheBySpaceId(mContext, adIDs)
                    loadAd = true
                    if (map == null || map.isEmpty()) {
                        return@execute1
                    }
                    CacheHelper.saveAdToMap(map)
                    checkDefaultAd(null)
                    view?.showAds()
                })
        }
    }

    fun saveAdIds(groups: List<ModuleGroupV3>?) {
        //批量保存 广告ids
        if (groups.isNullOrEmpty()) {
            // A null or empty list returns early, so the cached id list under PAGE_URL is left as
            // it was.
            return
        }
        val adIds: MutableList<String> = ArrayList()
        for (v in groups) {
            // Only groups whose source is "sy_gg" or "2" carry an ad space. For example, a list
            // with sources "sy_gg", "7" and "2" caches two ids.
            if (TextUtils.equals("sy_gg", v.source) || TextUtils.equals(
                    "2",
                    v.source
                )
            ) {
                adIds.add(v.adsId)
            }
        }
        AdModelManager.cacheAdIds(PAGE_URL, adIds)
    }

    /**
     * 检查默认广告
     */
    fun checkDefaultAd(listAd: List<AdvertInfoResponse?>?) {
        // Derives the fallback banner and stores it under MainTabManager.defaultAds only when that
        // space has no real ads.
        var bgColor = ""
        var defaultImg: String? = ""
        val defaultAd =
            listAd?.firstOrNull {
                // Looks for the answer belonging to the default ad space. If it is missing,
                // defaultAd stays null.
                it?.adspaceCode == MainTabManager.defaultAds
            }
        //无广告数据 或有默认广告填充位数据（无 广告位 或 空广告数据）
        var hasDefault = true
        // hasDefault stays true when the list is null or has no matching space. It becomes false
        // only when the matching space has at least one advertisement.
        if (defaultAd != null) {
            hasDefault = defaultAd.advertisements.isNullOrEmpty()
            defaultImg = defaultAd.adspaceDefaultResourcePath
        }
        // The colour falls back from MainTabManager.defaultAdColor to the app's primary colour
        // resource.
        if (hasDefault) {
            bgColor = MainTabManager.defaultAdColor
            if (TextUtils.isEmpty(bgColor)) {
                bgColor =
                    mContext.getString(R.color.bwt_primary_ui_color)
            }

            val advertInfos: MutableList<AdvertInfo> = ArrayList()
            val advertInfo = AdvertInfo()
            advertInfo.bgColor = bgColor
            // When the space gives no default image path, an android.resource URI to the bundled
            // banner is used, so the image is never empty.
            if (defaultImg.isNullOrEmpty()) {
                advertInfo.resourceUploadPatch =
                    "android.resource://" + mContext.packageName + "/" + R.mipmap.hp_ic_banner_default_top
            } else {
                advertInfo.resourceUploadPatch = defaultImg
            }
            advertInfo.defaultId = R.mipmap.hp_ic_banner_default_top
            advertInfos.add(advertInfo)

            CacheHelper.saveDefaultBanner(MainTabManager.defaultAds, advertInfos)

        }

    }

    fun getUserTrip() {
        // A registered callback takes over the whole trip check, and nothing below runs.
        if (HomePageManager.getGetUserTripCallback() != null) {
            HomePageManager.getGetUserTripCallback().getUserTrip(mContext)
            return
        }

        removeDisposable(mUserTripDisposable)
        // The two APIs signal unfinished trips differently. The new one returns a count, and the
        // old one returns error codes "1103" or "1104" with a message ready to show.
        if (HomePageManager.isNewApi()) {
            mUserTripDisposable = HomePageApi.getUserTrip("01").subscribe({ tripInfo ->
                val count = (tripInfo.result as UnilateralCount).getCount()
                // A count of 0 shows nothing. A count of 2 shows the warning with 2 filled into
                // the string.
                if (count > 0) {
                    BwtAlertDialog.Builder(mContext)
                        .setTitle(
                            mContext.resources.getString(R.string.hp_dialog_title)
                        )
                        .setMessage(
                            mContext.getString(
                                R.string.hp_newui_trip_warning,
                                count
                            )
                        )
                        .setButtons(mContext.resources.getStringArray(R.array.hp_common_button),
                            { _, which ->
                                if (1 == which) {
                                    Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP)
                                        .navigation(mContext)
                                }
                            }).create().show()
                }

            }, {

            })
        } else {
            mUserTripDisposable = com.torderix.metro.homepage.common.api.HomePageApi.getUserTrip(
                UserManager.getInstance(mContext).userInfo.userId
            )
                .subscribe({ tripInfo ->
                    //有未下行的行程
                    if (("1103" == tripInfo.errcode) || ("1104" == tripInfo.errcode)) {
                        // tripNo is read but not used by the dialog, which shows tripInfo.errmsg.
                        // Pressing the button at index 1 opens the trip page.
                        val tripNo = (tripInfo.result as TripResult).tripNo
                        BwtAlertDialog.Builder(mContext)
                            .setTitle(
                                mContext.resources.getString(R.string.hp_dialog_title)
                            )
                            .setMessage(tripInfo.errmsg)
                            .setButtons(mContext.resources.getStringArray(R.array.hp_common_button),
                                { _, which ->
                                    if (1 == which) {
                                        Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP)
                                            .navigation(mContext)
                                    }
                                }).create().show()
                    }

                }, {
                })
        }
        addDisposable(mUserTripDisposable)
    }

    override fun checkLocationCity() {
        // Runs only while no city is selected (id 0).
        if (CityManager.getCurrCityId() == 0) {
            val locationCityName = CityManager.getLocationCityName()
            if (!TextUtils.isEmpty(locationCityName)) {
                val cachedCityList = BwtHomePageSpUtil.getCachedCityList(mContext)
                if (cachedCityList == null || cachedCityList.isEmpty()) {
                    toCityListPage()
                } else {
                    var locationCityInfo: SupportCityInfo? = null
                    for (info in cachedCityList) {
                        if (!TextUtils.isEmpty(locationCityName)) {
                            // A located name matches when it equals the city name, or ends in 市
                            // and equals the city name plus 市. For example, a located "X市" matches
                            // a listed "X". Because the loop does not break, the last match wins.
                            if (locationCityName == info.cityName || (locationCityName.endsWith("市") && locationCityName == info.cityName + "市")) {
                                locationCityInfo = info
                            }
                        }
                    }
                    remindInstallCustomApp(locationCityName, locationCityInfo)
                }
            } else {
                toCityListPage()
            }
        }
    }

    /**
     * 根据定位城市提醒安装客户版或切换城市
     */
    private fun remindInstallCustomApp(
        locationCity: String,
        locationCityInfo: SupportCityInfo?
    ) {
        // With no match the user is sent to the city list, but only if still no city has been
        // chosen.
        if (locationCityInfo == null) {
            if (CityManager.getCurrCityId() == 0) {
                toCityListPage()
            }
        } else {
            // isShow 0 means the city is served by a separate app described in cityDesc. If that
            // JSON does not parse, the city list is shown instead.
            if (locationCityInfo.isShow == 0) {
                val desc = SupportCityDesc.parseJson(
                    locationCityInfo.cityDesc
                )
                if (desc != null) {
                    showInstallCustomAppDialog(desc)
                } else {
                    toCityListPage()
                }
            } else {
                //已经上线的城市且未开启内测
                if (locationCityInfo.betaStatus == 0) {
                    // A city with betaStatus 0 goes straight to the city list. Any other value
                    // offers to switch to the located city.
                    toCityListPage()
                } else {
                    showSwitchCityDialog(locationCityInfo)
                }
            }
        }
    }

    /**
     * 展示安装或打开客户版提示dialog
     */
    private fun showInstallCustomAppDialog(descInfo: SupportCityDesc) {
        // Whether the app is installed decides both the button labels and what the button at index
        // 1 does.
        val packageName = descInfo.androidBundelID
        val isInstalled = CommonUtil.isAppInstalled(mContext, packageName)
        BwtAlertDialog.Builder(mContext)
            .setButtons(
                mContext.resources.getStringArray(if (isInstalled) R.array.startup_open_custom_app_dialog_buttons else R.array.startup_install_custom_app_dialog_buttons),
                { dialog, which ->
                    if (which == 1) {
                        // The launch intent can be null even when the package is reported
                        // installed, and then nothing happens.
                        if (isInstalled) {
                            val launchIntentForPackage =
                                mContext.packageManager.getLaunchIntentForPackage(descInfo.androidBundelID)
                            if (launchIntentForPackage != null) {
                                mContext.startActivity(launchIntentForPackage)
                            }
                        } else {
                            CommonUtil.launchBrowser(mContext, descInfo.androidUrl)
                        }
                    } else {
                        if (CityManager.getCurrCityId() == 0) {
                            toCityListPage()
                        }
                    }
                })
            .setMessage(descInfo.appDesc)
            .create().show()
    }

    /**
     * 弹出切换城市的Dialog
     */
    private fun showSwitchCityDialog(locationCityInfo: SupportCityInfo) {
        // Today's date is saved as the last time this dialog was shown.
        val currDate =
            TimeUtil.getCurrDate("yyyy-MM-dd")
        SharePreference.getInstance().lastShowSwitchCityDialogTime = currDate
        val content = ("系统检测到您当前所在城市为“" + locationCityInfo.cityName + "”,\n是否前往？")
        val ss = SpannableString(content)
        // The span starts at the opening quote and covers the name plus both quote marks. For a
        // 3-character name that is 5 characters.
        val spanStart = content.indexOf("“")
        ss.setSpan(
            ForegroundColorSpan(-0xb76101),
            spanStart,
            spanStart + locationCityInfo.cityName.length + 2,
            0
        )
        BwtAlertDialog.Builder(mContext).setMessage(ss)
            .setButtons(arrayOf("取消", "前往"), { _, which ->
                if (which == 1) {
                    // Accepting updates CityManager first and then posts CityChangedEvent, so
                    // listeners see the new city already set.
                    CityManager.setCurrentCity(
                        locationCityInfo.cityId,
                        locationCityInfo.cityName
                    )
                    EventBus.getDefault().post(
                        CityChangedEvent(
                            locationCityInfo.cityId,
                            locationCityInfo.cityName,
                            locationCityInfo.routeUrl
                        )
                    )
                } else {
                    if (CityManager.getCurrCityId() == 0) {
                        toCityListPage()
                    }
                }
            })
            .create().show()
    }

    /**
     * Opens the city selection page by route name.
     */
    private fun toCityListPage() {
        Router.getInstance()
            .buildWithName("BWTSelectCityPage")
            .navigation(mContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotices(event: NoticeUpdateEvent) {
        view?.showNotices(event.noticeEntities)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Module updates for other pages are ignored, including their refreshFinish call.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            loadMenu = true
            // A null or empty list shows the failure view, but refresh still ends below.
            if (event.moduleGroups == null || event.moduleGroups.size < 1) {
                view?.showFailView()
            } else {
                // checkMenu and checkControlItem must run before check. check removes group types
                // such as 0, 35 and 38 from the same mutable list, and that would hide the title,
                // the menus and the caring flag.
                checkMenu(event.moduleGroups)

                checkControlItem(event.moduleGroups)

                // check filters event.moduleGroups in place and returns the same list. The later
                // steps see only the kept groups, with appAssociate overwritten by itemType.
                val origin = check(event.moduleGroups)

                checkBannerType(origin)

                checkTargetItem(origin)

                saveAdIds(origin)

                updateHomeData(origin)

            }
            //刷新结束
            view?.refreshFinish()
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefreshEvent(event: UserInfoRefreshEvent) {
        updateHomeData(originalList)
    }

    /**
     * 释义：深拷贝获取首页数据，删除控件，不能影响到原数据
     */
    private fun updateHomeData(origin: List<ModuleGroupV3>?) {
        // For any city other than 3301, the list is shown as is and originalList is not updated.
        if (origin == null) return
        if (CityManager.getCurrCityId() != 3301) {
            view?.showHomeComponents(origin)
            return
        }


        // Stores a copy, so the employee-code filtering below cannot change what later re-renders
        // start from.
        originalList = deepCopy(origin)
        // Only a logged-in employee user sees every item. Everyone else gets a copy without items
        // whose utilityCode is "kBWTHZEmployeeUserCode".
        val employeeUser = UserManager.getInstance(mContext).userInfo.isEmployeeUser
        if (UserManager.getInstance(mContext).isLogin
            && employeeUser
        ) {
            view?.showHomeComponents(origin)
        } else {
            val newItems = removeBWTEmployeeCode(origin)
            view?.showHomeComponents(newItems)
        }

    }

    /**
     * Copies before filtering, so originalList and the list passed in keep their items. Groups
     * stay even when all their items are removed.
     */
    private fun removeBWTEmployeeCode(originalList: List<ModuleGroupV3>): List<ModuleGroupV3> {
        val newList = deepCopy(originalList).apply {
            for (groupItem in this) {
                val newItems = groupItem.itemList.filter { item ->
                    item.utilityCode != "kBWTHZEmployeeUserCode"
                }.toMutableList()
                groupItem.itemList = newItems
            }
        }
        return newList
    }

    /**
     * 释义：通过gson复制一个新的List
     */
    private fun deepCopy(original: List<ModuleGroupV3>?): List<ModuleGroupV3> {
        // The copy is made by serialising to JSON and parsing it back, so fields Gson skips are
        // not copied. Passing null produces a null result through fromJson, despite the non-null
        // return type.
        val gson = Gson()
        val listType = object : TypeToken<List<ModuleGroupV3>>() {}.type
        return gson.fromJson(gson.toJson(original), listType)
    }


    fun checkMenu(moduleGroupV3s: List<ModuleGroupV3>) {
        for (v in moduleGroupV3s) {
            // Type 38 feeds the toolbar's right icons and type 4 updates the top service menus.
            // Type 35 sets the title only when it contains the navigation-title item; otherwise
            // the loop moves on.
            if (v.itemType == 38) {
                //更新右侧菜单
                view?.setToolbarRightIcon(v.itemList)
            } else if (v.itemType == 4) {
                //更新顶部服务
                HomeBusinessDataHelper.getInstance()
                    .updateMenusFromService(mContext, v)
            } else if (v.itemType == 35) {
                //设置标题
                val titleItem =
                    v.itemList.orEmpty().firstOrNull {
                        it.utilityCode == TYPE_HOME_NAVIGATION_TITLE
                    } ?: continue

                view?.setToolbarTitle(titleItem)
            }
        }
    }

    private fun checkTargetItem(moduleGroupV3s: List<ModuleGroupV3>) {
        for (v in moduleGroupV3s) {
            // Each matching group starts its own fetch. Repeated types, such as two news groups,
            // restart the same request, and only the last one stays registered.
            if (v.itemType == 24
            ) {
                getMessageTag()
            } else if (v.itemType == 25
                || v.itemType == 10
                || v.itemType == 96
            ) {
                getNews("")
            } else if (v.itemType == 16) {
                getNotices()
            } else if (v.itemType == 52) {
                getDelayNotice()
            }
        }
    }

    /**
     * 处理关爱模式
     * 第一个itemType为0的分组中，是否含有关爱模式的utilityCode决定是否展示关爱模式
     */
    private fun checkControlItem(moduleGroupV3s: List<ModuleGroupV3>) {
        var isCaringEnable = false
        // Only the first group with itemType 0 is checked. The caring window is shown when any of
        // its items has the caring utilityCode, and it is hidden in every other case.
        val v = moduleGroupV3s.firstOrNull { it.itemType == 0 }
        if (v != null) {
            val itemList = v.itemList
            if (itemList != null) {
                for (iV3 in itemList) {
                    if (iV3.utilityCode?.equals(TYPE_HOME_CARING_FLOAT) == true) {
                        isCaringEnable = true
                    }
                }
            }
        }
        view?.showCaringWindow(isCaringEnable)
    }

    /**检查数据，清除不需要处理的*/
    fun check(data: MutableList<ModuleGroupV3>): List<ModuleGroupV3> {
        // Uses a list iterator so groups can be removed during the loop without an index shift.
        val iterator = data.listIterator()
        while (iterator.hasNext()) {
            val v = iterator.next()
            // The time-to-QR-code group saves the remark of its first item, and only when the
            // group has items.
            if (v.itemType == MainTabManager.moduleGroupTimeToQrCode) {
                if (v.itemList.isNotEmpty()) {
                    DataUtil.saveTimeToQrcode(mContext, v.itemList[0].remark)
                }
            }
            // The wifi status is read from the server's appAssociate before it is overwritten
            // below. It reaches the view only for city id 3202, with an empty remark when the
            // group has no items.
            if (v.appAssociate == 22) {
                val hasData = v.itemList.isNotEmpty()
                if (CityManager.getCurrCityId() == 3202) {
                    view?.showWifiStatus(hasData, if (hasData) v.itemList[0].remark else "")
                }
            }
            // From here on appAssociate equals itemType. checkBannerType relies on this when it
            // tests for 1.
            v.appAssociate = v.itemType

            // A group is kept only if its type is 1 to 10, or one of the listed types. For
            // example, type 7 and type 113 stay, while type 0, 35 and 38 are removed.
            if (!(v.itemType >= 1 && (v.itemType <= 10 || v.itemType == 14 || v.itemType == 17
                        || v.itemType == 23 || v.itemType == 96 || v.itemType == 24 || v.itemType == 113
                        || v.itemType == 16 || v.itemType == 36 || v.itemType == 52 || v.itemType == 25
                        || v.itemType == 34 || v.itemType == 50 || v.itemType == 95 || v.itemType == 47))
            ) {
                iterator.remove()
            }
        }
        return data
    }

    /**
     * The placeholder is hidden as soon as any kept group has type 1, the top poster. An empty or
     * null list shows it.
     */
    private fun checkBannerType(entities: List<ModuleGroupV3>?) {
        if (entities != null && entities.isNotEmpty()) {
            for (v in entities) {
                if (v.appAssociate == 1) {
                    //顶部有海报，隐藏占位
                    view?.setTabPlaceHolderShow(false)
                    return
                }
            }
        }
        view?.setTabPlaceHolderShow(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccEvent) {
        // Checks trips without the first flag, so they are fetched only if today's key for this
        // user is not stored yet. It then forces a module reload and re-renders the cached list
        // for the new login state.
        if (UserManager.getInstance(mContext).isLogin) {
            checkUserTrip(false)
            getHomeData(true)
            updateHomeData(originalList)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        // A forced reload and a re-render let employee-only items disappear after logout.
        getHomeData(true)
        updateHomeData(originalList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionEvent(event: PermissionEventV3) {
        // A "permission" event asks for the permissions described in the item's remark. A "scan"
        // event asks for the camera. Both open the item's route once granted.
        if ("permission" == event.key) {
            var msg = event.content.remark
            var permissionMsg = mContext.getString(R.string.permission_none)
            // The remark is split at its first semicolon. For "A;B", "A" is passed to the
            // permission request and "B" becomes the always-denied message. Without a semicolon
            // the whole remark is passed and the default message is used.
            if (msg.contains(";")) {
                msg = msg.substring(0, event.content.remark.indexOf(";"))
                permissionMsg =
                    event.content.remark.substring(event.content.remark.indexOf(";") + 1)
            }

            val finalPermissionMsg = permissionMsg
            BwtPermissionUtil.requestPermission(
                view?.getCurActivity(),
                object : BwtPermissionUtil.IPermissionWithStatusCallback {
                    override fun onGranted(permissions: List<String>) {
                        RouterUtil.navigateByModuleItemV3(mContext, event.content)
                    }

                    override fun onDenied(permissions: List<String>) {}

                    override fun onAlwaysDenied(permissions: List<String>) {
                        BwtAlertDialog.Builder(mContext)
                            .setMessage(finalPermissionMsg)
                            .setButtons(
                                mContext.resources.getStringArray(R.array.hp_setting_button),
                                DialogInterface.OnClickListener { _, which ->
                                    if (which == 1) {
                                        CommonUtil.openSetting(
                                            mContext
                                        )
                                    }
                                }).create().show()
                    }
                },
                System.currentTimeMillis(), msg
            )
            return
        }
        if ("scan" == event.key) {
            BwtPermissionUtil.requestPermission(view?.getCurActivity(),
                object : BwtPermissionUtil.IPermissionCallback {
                    override fun onGranted(permissions: List<String>) {
                        RouterUtil.navigateByModuleItemV3(mContext, event.content)
                    }

                    override fun onDenied(permissions: List<String>) {
                        ToastUtil.showToast(mContext, "使用该功能需去设置页开启相关权限～")
                    }
                },
                Manifest.permission.CAMERA
            )
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgCountChange(event: CommBizEvent) {
        if (TextUtils.equals("BWTUnreadMsgCount", event.key)) {
            var count = 0
            // A count that is not a number stays 0, which hides the red dot.
            try {
                count = event.content.toInt()
            } catch (e: NumberFormatException) {
            }
            view?.setReddotShow(count > 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenusChanged(event: HomeMenusChangedEvent) {
        // Clears the module cache before the forced reload, so the edited menus are fetched again.
        CommBizManager.getInstance().clearModuleCache(mContext)
        getHomeData(true)
    }

    override fun initWifiBtnLocation() {
        // The stored X is used as is. Only Y is adjusted, and the adjusted value is not saved
        // back.
        var currentX = BwtHomePageSpUtil.getHpWifiLocation(mContext)
        var currentY = BwtHomePageSpUtil.getHpWifiY(mContext)
        // Y is clamped: below 100 becomes 100, and above screen height - 100 becomes height - 100.
        // On a 2000 px screen, 50→100, 2100→1900 and 1950→1900. X is not clamped.
        if (100 > currentY) currentY = 100
        else if (ScreenUtil.getScreenHeight(mContext) - 100 < currentY) currentY =
            (ScreenUtil.getScreenHeight(mContext) - 100)
        view?.showWifiLocation(
            currentX,
            currentY
        )

    }
}
