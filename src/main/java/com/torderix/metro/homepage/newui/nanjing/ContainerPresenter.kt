/*
 * Drives the home page container: on attach it registers for EventBus events and, unless the
 * current city id is 86 or below, requests the module layout, ads, news, notices, home messages
 * and the red-dot state. The layout does not return from its request but arrives as a
 * ModuleGroupUpdateEvent, whose handler filters the groups, pushes side data to the view, stores
 * ad space ids for the next ad request and starts tag or news loads. Each network call keeps its
 * Disposable in a field, passing the old one to removeDisposable before resubscribing and the new
 * one to addDisposable. Login, logout, permission and unread-count events reload data or show
 * dialogs, and detachView must run to unregister from EventBus.
 */
package com.torderix.metro.homepage.newui.nanjing

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.core.content.ContextCompat

import com.torderix.metro.R
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.metro.basebiz.business.CaringManager
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.bwtadui.api.cache.CacheHelper
import com.torderix.metro.bwtadui.api.entity.AdvertInfo
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.city.entity.SupportCityDesc
import com.torderix.metro.city.entity.SupportCityInfo
import com.torderix.metro.homepage.HomePageManager
import com.torderix.metro.homepage.common.api.bas.HomePageApi
import com.torderix.metro.homepage.common.api.data.BwtHomePageSpUtil
import com.torderix.metro.homepage.common.api.entity.TripResult
import com.torderix.metro.homepage.common.api.entity.bas.UnilateralCount
import com.torderix.metro.homepage.common.util.permission.PermissionEventV3
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.sharedata.event.CityChangedEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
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
import com.torderix.router.RouteConsts
import com.torderix.router.Router

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mContext serves for preferences and strings and also as the context for every BwtAlertDialog,
 * browser launch and router navigation started here.
 */
class ContainerPresenter(private val mContext: Context) : ContainerContract.Presenter() {
    /**
     * Each field holds only the latest subscription of its request kind, so calling a loader again
     * replaces the pending request instead of stacking a second one.
     */
    private var mAdDisposable: Disposable? = null
    private var mNoticesDisposable: Disposable? = null
    private var mNewsTagDisposable: Disposable? = null
    private var mNewsDisposable: Disposable? = null
    private var mUserTripDisposable: Disposable? = null
    private var mHomeMessageListDisposable: Disposable? = null
    private var mUrgencyNoticeDisposable: Disposable? = null
    override fun attachView(view: ContainerContract.View) {
        super.attachView(view)
        // Registration comes before the city check, so event handlers such as onModuleGroupRefresh
        // and the login handlers stay active even when the initial load is skipped.
        EventBus.getDefault().register(this)
        // Any city id of 86 or below, including the 0 that checkLocationCity treats as no city
        // chosen, skips the initial load.
        if (CityManager.getCurrCityId() <= 86) {
            return
        }
        requestData(false)
    }

    /**
     * The loads run independently of one another; getNews gets an empty tag, so a refresh always
     * shows the untagged news list, whatever tag was picked before.
     */
    private fun requestData(isForce: Boolean) {
        getHomeData(isForce)
        getAdInfo()
        getNews("")
        getUrgencyNotice()
        getHomeMessageList()
        refreshRedDot()
    }

    /**
     * EventBus is unregistered before the base class detaches the view, so no handler is delivered
     * after the view is gone.
     */
    override fun detachView() {
        EventBus.getDefault().unregister(this)
        super.detachView()
    }

    /**
     * A null tag is ignored and the current list stays; an empty string is passed on and loads the
     * untagged list.
     */
    override fun onNewsTagClick(tagId: String?) {
        tagId?.let {
            getNews(tagId)
        }
    }

    override fun refreshHome(isForce: Boolean) {
        requestData(isForce)
    }

    /**
     * This seeds the dot from the stored read status; onMsgCountChange later overrides it from the
     * unread count.
     */
    private fun refreshRedDot() {
        view?.setReddotShow(SharePreference.getInstance().msgReadStatus)
    }

    /**
     * The key is the formatted day plus "-" and the user id, so it changes when either the day or
     * the logged-in user changes. With first false the trip check therefore runs at most once per
     * user per day; with first true it always runs and stores the key. Logged-out users get no
     * check.
     */
    override fun checkUserTrip(first: Boolean) {
        if (UserManager.getInstance(mContext).isLogin) {
            var date = TimeUtil.getDateFormat(Date(), "yyyy-MM-dd") + "-" + UserManager.getInstance(mContext).userInfo.userId
            if (first) {
                getUserTrip()
                BwtHomePageSpUtil.setAppOpenDate(mContext, date)
            } else {
                if (date != BwtHomePageSpUtil.getAppOpenDate(mContext)) {
                    BwtHomePageSpUtil.setAppOpenDate(mContext, date)
                    getUserTrip()
                }

            }
        }
    }

    /**
     * Nothing is returned here; onModuleGroupRefresh handles the ModuleGroupUpdateEvent whose
     * pageUrl equals PAGE_URL.
     */
    private fun getHomeData(isForce: Boolean) {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForce)
    }

    /**
     * Only checkTargetItem calls this, once for each remaining group of itemType 24. On failure
     * showNewsTag gets null instead of the previous tags.
     */
    private fun getMessageTag() {
        removeDisposable(mNewsTagDisposable)
        mNewsTagDisposable = BannerApi.getNewsTagList("" + CityManager.getCurrCityId())
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<NewsTagEntity>>>() {
                override fun accept(response: BaseResponse<MutableList<NewsTagEntity>>) {
                    view?.showNewsTag(response.result)
                }
            }, Consumer {
                view?.showNewsTag(null)
            })
        addDisposable(mNewsTagDisposable)
    }

    private fun getNews(tagId: String?) {
        removeDisposable(mNewsDisposable)
        // A null tagId becomes an empty string, the same value requestData uses for the untagged
        // list.
        mNewsDisposable = BannerApi.getHomeList("INDEX", "" + CityManager.getCurrCityId(), tagId ?: "")
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<NewsEntity>>>() {
                override fun accept(response: BaseResponse<MutableList<NewsEntity>>) {
                    view?.showNews(response.result)
                }
            }, Consumer {
                view?.showNews(null)
                // The format uses positional placeholders, with the dollar signs escaped for
                // Kotlin string templates.
                Logger.i("home_list", ContainerPresenter::class.java.name, "getNews", String.format("getNews error %1\$s, msg:%2\$s", it.toString(), it.message))
            })
        addDisposable(mNewsDisposable)
    }

    /**
     * Public, unlike the other loaders. If getHomeMessageList returns null, the safe call leaves
     * the field null and no request is made.
     */
    fun getHomeMessageList() {
        if (CityManager.getCurrCityId() != 3201) {//非南京地区，都不请求
            return
        }
        removeDisposable(mHomeMessageListDisposable)
        mHomeMessageListDisposable = HomePageApi.getHomeMessageList()
            ?.subscribe(object : BaseApiResultConsumer<BaseResponse<HomeMessagesResponse>>() {
                override fun accept(response: BaseResponse<HomeMessagesResponse>?) {
                    view?.showHomeMessages(response?.result)
                }
            }, Consumer {
                view?.showHomeMessages(null)
            })
        addDisposable(mHomeMessageListDisposable)
    }

    private fun getUrgencyNotice() {
        if (CityManager.getCurrCityId() != 3201) {//非南京地区，都不请求
            return
        }
        removeDisposable(mUrgencyNoticeDisposable)
        mUrgencyNoticeDisposable = HomePageApi.getNoticeList()
            ?.subscribe(object : BaseApiResultConsumer<BaseResponse<List<NoticeEntityForNanjing>>>() {
                override fun accept(response: BaseResponse<List<NoticeEntityForNanjing>>) {
                    val result = response.result
                    // take(3) keeps at most the first three notices; a shorter list is shown whole
                    // and a null result stays null.
                    view?.showNotices(result?.take(3))
                }
            }, Consumer {
                view?.showNotices(null)
            })
        addDisposable(mUrgencyNoticeDisposable)
    }


    /**
     * The space ids come from what saveAdIds stored after an earlier layout, so this request uses
     * the previous layout's ids. On success the response is cached per id and loaded into the ad
     * map; on failure the cached response is used instead, and if none exists loadAd is still set
     * but the view is not told to show ads.
     */
    private fun getAdInfo() {
        removeDisposable(mAdDisposable)
        val ids = CacheHelper.getAdSpaceIds(mContext)
        mAdDisposable = BannerApi.getAdvertInfo(ids)
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<AdvertInfoResponse>>>() {
                override fun accept(response: BaseResponse<MutableList<AdvertInfoResponse>>) {
                    CacheHelper.saveAdCacheBySpaceId(mContext, ids, response.result)
                    CacheHelper.saveAdToMap(response.result)
                    loadAd = true
                    // This must follow saveAdToMap, since it looks up the default slot in the map
                    // that call just filled.
                    checkDefaultAd()
                    view?.showAds()
                }
            }, Consumer {
                val adCacheBySpaceId = CacheHelper.getAdCacheBySpaceId(mContext, ids)
                loadAd = true
                adCacheBySpaceId?.let {
                    CacheHelper.saveAdToMap(it)
                    checkDefaultAd()
                    view?.showAds()
                }
            })
        addDisposable(mAdDisposable)
    }


    /**
     * Only groups whose source is "sy_gg" or "2" contribute their adsId, then each DEFAULT_ADS
     * entry not yet present is appended. For example, groups with adsIds "A" and "MSX_BN_00001"
     * give [A, MSX_BN_00001, MSX_BN_00000, MSX_BN_00003]. Duplicates among group ids are kept, and
     * a null or empty list leaves the stored ids unchanged.
     */
    private fun saveAdIds(groups: List<ModuleGroupV3>?) {
        if (groups == null || groups.isEmpty()) {
            return
        }
        val ids = ArrayList<String>()
        for (group in groups) {
            if (TextUtils.equals("sy_gg", group.source) || TextUtils.equals("2", group.source)) {
                ids.add(group.adsId)
            }
        }
        for (id in DEFAULT_ADS) {
            if (!ids.contains(id)) {
                ids.add(id)
            }
        }
        CacheHelper.setAdSpaceIds(mContext, ids)
    }

    /**
     * When the map holds no ads for the default slot, one placeholder AdvertInfo is built and
     * saved, so the banner always has something to draw.
     */
    private fun checkDefaultAd() {
        val adInfos = CacheHelper.getAdListFromMap(MainTabManager.defaultAds)
        if (adInfos == null || adInfos.isEmpty()) {
            var bgColor = MainTabManager.defaultAdColor
            if (TextUtils.isEmpty(bgColor)) {
                // An empty configured color falls back to the string value of the colorPrimary
                // resource.
                bgColor = mContext.getString(R.color.colorPrimary)
            }
            val adInfo = AdvertInfo()
            adInfo.bgColor = bgColor
            // This forms an android.resource URI of the package name and the placeholder
            // drawable's id, so the banner loader can read the local image like a remote one.
            adInfo.resourceUploadPatch = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/" + R.drawable.uibiz_default_placeholder
            adInfo.defaultId = R.mipmap.hp_ic_banner_default_top
            val list = ArrayList<AdvertInfo>()
            list.add(adInfo)
            CacheHelper.saveDefaultBanner(MainTabManager.defaultAds, list)
        }
    }

    /**
     * HomePageManager.isNewApi() picks between two endpoints. The new one shows the dialog when
     * the returned count is above zero. The old one shows it only for errcode "1103" or "1104",
     * using the server's errmsg as the text. Errors are swallowed in both branches.
     */
    fun getUserTrip() {
        removeDisposable(mUserTripDisposable)
        if (HomePageManager.isNewApi()) {
            mUserTripDisposable = HomePageApi.getUserTrip("01").subscribe(Consumer {
                val count = (it.result as UnilateralCount).count
                if (count > 0) {
                    BwtAlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.hp_dialog_title))
                        .setMessage(mContext.getString(R.string.hp_newui_trip_warning, count))
                        .setButtons(
                            mContext.resources.getStringArray(R.array.hp_common_button),
                            DialogInterface.OnClickListener { dialog, which ->
                                if (1 == which) {
                                    Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP).navigation(mContext)
                                }
                            }).create().show()
                }
            }, Consumer {

            })
        } else {
            mUserTripDisposable = com.torderix.metro.homepage.common.api.HomePageApi.getUserTrip(UserManager.getInstance(mContext).userInfo.userId)
                .subscribe(Consumer {
                    if ("1103" == it.errcode || "1104" == it.errcode) {
                        (it.result as TripResult).tripNo
                        BwtAlertDialog.Builder(mContext)
                            .setTitle(mContext.resources.getString(R.string.hp_dialog_title))
                            .setMessage(it.errmsg)
                            .setButtons(mContext.resources.getStringArray(R.array.hp_common_button),
                                DialogInterface.OnClickListener { dialog, which ->
                                    if (1 == which) {
                                        Router.getInstance().buildWithUrl(RouteConsts.URL_MY_TRIP).navigation(mContext)
                                    }
                                }).create().show()
                    }
                }, Consumer {

                })

        }
        addDisposable(mUserTripDisposable)
    }

    /**
     * Runs only while no city is chosen (id 0). An empty location name or an empty cached city
     * list goes straight to the city picker; otherwise the cached list is searched for the located
     * city.
     */
    override fun checkLocationCity() {

        if (CityManager.getCurrCityId() != 0) {
            return
        }

        val locationCityName = CityManager.getLocationCityName()
        if (!TextUtils.isEmpty(locationCityName)) {
            val cachedCityList = BwtHomePageSpUtil.getCachedCityList(mContext)
            if (cachedCityList == null || cachedCityList.isEmpty()) {
                toCityListPage()
            } else {
                var locationCityInfo: SupportCityInfo? = null
                for (supportCityInfo in cachedCityList) {
                    if (TextUtils.isEmpty(locationCityName)) {
                        continue
                    }

                    // A name matches as is or with "市" appended, so a located "南京市" matches a
                    // cached city named "南京".
                    if (locationCityName == supportCityInfo.cityName
                        || (locationCityName.endsWith("市")
                                && locationCityName == supportCityInfo.cityName + "市")
                    ) {
                        // The loop does not stop at a match, so the last matching entry in the
                        // cached list wins.
                        locationCityInfo = supportCityInfo
                    }
                }
                remindInstallCustomApp(locationCityName, locationCityInfo)
            }
        } else {
            toCityListPage()
        }
    }

    /**
     * 提醒安装APP
     */
    private fun remindInstallCustomApp(
        locationCity: String,
        locationCityInfo: SupportCityInfo?
    ) {
        // With no match the picker opens only while no city is chosen yet.
        if (locationCityInfo == null) {
            if (CityManager.getCurrCityId() == 0) {
                toCityListPage()
            }
            return
        }
        // isShow 0 leads to the install/open-app dialog, or to the picker if cityDesc does not
        // parse; betaStatus 0 leads to the picker; any other case offers to switch to the located
        // city.
        if (locationCityInfo.isShow == 0) {
            val descInfo = SupportCityDesc.parseJson(locationCityInfo.cityDesc)
            if (descInfo != null) {
                showInstallCustomAppDialog(descInfo)
            } else {
                toCityListPage()
            }
        } else if (locationCityInfo.betaStatus == 0) {
            toCityListPage()
        } else {
            showSwitchCityDialog(locationCityInfo)
        }
    }

    /**
     * 安装APP
     */
    private fun showInstallCustomAppDialog(descInfo: SupportCityDesc) {
        // The installed check decides both the button labels and what button 1 does: launch the
        // package's launch intent, or open the download URL in a browser. If there is no launch
        // intent, nothing happens. Any other button opens the picker while no city is chosen.
        val isAppInstalled = CommonUtil.isAppInstalled(mContext, descInfo.getAndroidBundelID())
        val builder = BwtAlertDialog.Builder(mContext)
        val buttons: Array<String>
        buttons = if (isAppInstalled) {
            mContext.resources.getStringArray(R.array.startup_open_custom_app_dialog_buttons)
        } else {
            mContext.resources.getStringArray(R.array.startup_install_custom_app_dialog_buttons)
        }
        builder.setButtons(
            buttons,
            DialogInterface.OnClickListener { dialog, which ->
                if (which == 1) {
                    if (isAppInstalled) {
                        val intent =
                            mContext.packageManager.getLaunchIntentForPackage(descInfo.getAndroidBundelID())
                        if (intent != null) {
                            mContext.startActivity(intent)
                        }
                    } else {
                        CommonUtil.launchBrowser(mContext, descInfo.getAndroidUrl())
                    }
                } else {
                    if (CityManager.getCurrCityId() == 0) {
                        toCityListPage()
                    }
                }
            })
            .setMessage(descInfo.getAppDesc()).create().show()
    }

    /**
     * 显示切换城市
     */
    private fun showSwitchCityDialog(locationCityInfo: SupportCityInfo) {
        val title = "系统检测到您当前所在城市为“" + locationCityInfo.cityName + "”,\n是否前往？"
        val date = TimeUtil.getCurrDate("yyyy-MM-dd")
        // The date is stored before the dialog shows, so it counts as shown even if the user
        // cancels.
        SharePreference.getInstance().setLastShowSwitchCityDialogTime(date)
        val spannableStr = SpannableString(title)
        val spanStart = title.indexOf("“")
        // The span starts at the opening quote and spans the name plus both quote marks: with a
        // two-character name and the quote at index k, it covers [k, k+4).
        spannableStr.setSpan(ForegroundColorSpan(-0xb76101), spanStart, locationCityInfo.cityName.length + spanStart + 2, 0)
        BwtAlertDialog.Builder(mContext).setMessage(spannableStr)
            .setButtons(arrayOf<CharSequence>("取消", "前往"),
                DialogInterface.OnClickListener { dialog, which ->
                    if (which == 1) {
                        // The city is stored before the event is posted, so subscribers that read
                        // CityManager on CityChangedEvent see the new city.
                        CityManager.setCurrentCity(locationCityInfo.cityId, locationCityInfo.cityName)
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
                }).create().show()
    }

    private fun toCityListPage() {
        Router.getInstance().buildWithName("BWTSelectCityPage").navigation(mContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Events for other page URLs, including the other value PAGE_URL could have taken, are
        // ignored.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            loadMenu = true
            // A null or empty group list shows the failure view; refreshFinish and the background
            // color below run in both cases.
            if (event.moduleGroups == null || event.moduleGroups.size < 1) {
                view?.showFailView()
            } else {

                var groups: MutableList<ModuleGroupV3> = event.moduleGroups

                // check must run first: the later steps need the filtered list and the
                // appAssociate values it overwrites.
                groups = check(groups)

                // Since check copied itemType into appAssociate, this in effect tests whether the
                // first remaining group has itemType 1.
                checkBannerType(groups)

                checkTargetItem(groups)

                saveAdIds(groups)

                view?.showHomeComponents(groups)

            }
            view?.refreshFinish()
            // A color without a leading '#' gets one, so "FFFFFF" parses as "#FFFFFF"; a value
            // that still fails to parse is logged and the background is left as it was.
            if (event.resultV3.pageBgColor.isNullOrEmpty()) {
                view?.setPageBackgroundColor(ContextCompat.getColor(mContext, R.color.hp_bg_color))
            } else {
                try {
                    var pageBgColor = event.resultV3.pageBgColor ?: ""
                    if (!pageBgColor.startsWith('#')) {
                        pageBgColor = "#" + pageBgColor
                    }
                    view?.setPageBackgroundColor(Color.parseColor(pageBgColor))
                } catch (e: Exception) {
                    Log.e("TAG", "parse color throw exception:$e")
                }
            }
        }
    }

    /**
     * Each group of type 24 starts a tag request and each of type 25 or 10 a news request;
     * repeated matches replace the previous subscription, so only the last one stays pending.
     */
    private fun checkTargetItem(moduleGroupV3s: List<ModuleGroupV3>?) {
        moduleGroupV3s?.let {
            for (group in it) {
                if (group.itemType == 24) {
                    getMessageTag()
                } else if (group.itemType == 25 || group.itemType == 10) {//消息列表
                    getNews("")
                }
            }
        }
    }

    /**
     * Filters the list in place through its iterator and returns the same list. Side data such as
     * the QR-code time remark, the title bar background, the Wi-Fi status and the top-right view
     * is emitted before filtering, so even groups removed here still reach the view.
     */
    private fun check(data: MutableList<ModuleGroupV3>): MutableList<ModuleGroupV3> {
        val iterator = data.listIterator()
        while (iterator.hasNext()) {
            val hpGroup = iterator.next()

            if (hpGroup.itemType == MainTabManager.moduleGroupTimeToQrCode) {
                if (hpGroup.itemList.isNotEmpty()) {
                    DataUtil.saveTimeToQrcode(mContext, hpGroup.itemList[0].remark)
                }
            }
            //分组背景图
            if (53 == hpGroup.itemType) {
                view?.setTitleBarBackground(hpGroup.groupBgImg)
            }
            //Wi-Fi Start
            if (hpGroup.appAssociate == 22) {
                val list = hpGroup.itemList
                val enable = list.isNotEmpty()
                if (CityManager.getCurrCityId() == 3202) {
                    view?.showWifiStatus(enable, if (enable) list[0].remark else "")
                }
            }
            if (hpGroup.appAssociate == 38) {
                val ls = hpGroup.itemList
                view?.showRightTopView(ls)
            }

            // The original appAssociate is lost here, so every later reader of appAssociate sees
            // the itemType.
            hpGroup.appAssociate = hpGroup.itemType
            // 仅保留已支持的 itemType
            if (hpGroup.itemType < 1
                || (hpGroup.itemType > 10 && hpGroup.itemType != 14 && hpGroup.itemType != 17
                        && hpGroup.itemType != 23 && hpGroup.itemType != 24 && hpGroup.itemType != 25 && hpGroup.itemType != 34
                        && hpGroup.itemType != 50)
                        && hpGroup.itemType != 51
                        && hpGroup.itemType != 54
                        && hpGroup.itemType != 56
                        && hpGroup.itemType != 57
                        && hpGroup.itemType != 55
                        && hpGroup.itemType != 61
                        && hpGroup.itemType != 62
                        && hpGroup.itemType != 47
            ) {
                iterator.remove()
            }
        }
        return data
    }


    private fun checkBannerType(entities: List<com.torderix.metro.basebiz.api.entity.ModuleGroupV3?>?) {
        // Only the first entry is checked; the tab placeholder is hidden but never shown again
        // from here.
        if (!entities.isNullOrEmpty() && entities[0]?.appAssociate == 1) {
            view?.setTabPlaceHolderShow(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccEvent?) {
        // The trip check uses first=false, so it keeps to the once-per-user-per-day rule; the
        // forced layout reload and the two loads after it pick up the logged-in state, while ads
        // and news are not reloaded.
        if (UserManager.getInstance(mContext).isLogin) {
            checkUserTrip(false)
            getHomeData(true)
            getUrgencyNotice()
            getHomeMessageList()
        }
    }

    /**
     * BACKGROUND mode means this runs off the main thread when the event is posted from the main
     * thread. Unlike login, it reloads without checking the login state.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLogoutEvent(event: LogoutEvent?) {
        getHomeData(true)
        getUrgencyNotice()
        getHomeMessageList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionEvent(event: PermissionEventV3) {
        if (event.key == "permission") {
            // The remark has the form "permissions;message", split at the first ';': "P;M" gives
            // the permission string "P" and the dialog text "M". Without a ';' the whole remark is
            // the permission and the text is permission_none.
            var permissions = event.content.remark
            var message = mContext.getString(R.string.permission_none)
            if (permissions.contains(";")) {
                permissions = permissions.substring(0, event.content.remark.indexOf(";"))
                message = event.content.remark.substring(event.content.remark.indexOf(";") + 1)
            }
            val finalPermissionMsg = message
            // If the view is detached, getCurActivity is not called and a null activity is passed
            // on.
            BwtPermissionUtil.requestPermission(view?.getCurActivity(), object : BwtPermissionUtil.IPermissionWithStatusCallback {
                override fun onGranted(permissions: List<String>) {
                    RouterUtil.navigateByModuleItemV3(
                        mContext, event.content
                    )
                }

                override fun onDenied(permissions: List<String>) {}
                // Only a permanent denial shows the dialog; its second button opens the app
                // settings, while a plain denial does nothing.
                override fun onAlwaysDenied(permissions: List<String>) {
                    val builder = BwtAlertDialog.Builder(mContext)
                        .setMessage(finalPermissionMsg)
                        .setButtons(
                            mContext.resources.getStringArray(R.array.hp_setting_button),
                            DialogInterface.OnClickListener { dialog, which ->
                                if (which == 1) {
                                    CommonUtil.openSetting(mContext)
                                }
                            })
                    builder.create().show()
                }
            }, System.currentTimeMillis(), permissions)
        } else if (event.key == "scan") {
            // The scan entry always asks for the camera, and a denial shows a toast instead of a
            // dialog.
            BwtPermissionUtil.requestPermission(view?.getCurActivity(), object : BwtPermissionUtil.IPermissionCallback {
                override fun onGranted(permissions: List<String>) {
                    RouterUtil.navigateByModuleItemV3(mContext, event.content)
                }

                override fun onDenied(permissions: List<String>) {
                    ToastUtil.showToast(mContext, "使用该功能需去设置页开启相关权限～")
                }
            }, Manifest.permission.CAMERA)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgCountChange(event: CommBizEvent) {
        if (TextUtils.equals("BWTUnreadMsgCount", event.key)) {
            var count = 0
            try {
                // Content that is not a number leaves the count at 0, so "3" shows the dot while
                // "0" or "abc" hides it.
                count = event.content.toInt()
            } catch (e: NumberFormatException) {
            }
            view?.setReddotShow(count > 0)
        }
    }

    override fun initWifiBtnLocation() {
        val x = BwtHomePageSpUtil.getHpWifiLocation(mContext)
        val y =
            BwtHomePageSpUtil.getHpWifiY(mContext).let {
                // y is clamped: below 100 becomes 100, and above the screen height minus 100
                // becomes height minus 100. For example, with a height of 2000, a stored 2100 or
                // 1950 gives 1900 and a stored 50 gives 100. x is not clamped.
                when {
                    100 > it -> 100
                    ScreenUtil.getScreenHeight(mContext) - 100 < it -> ScreenUtil.getScreenHeight(
                        mContext
                    ) - 100
                    else -> it
                }
            }
        view?.showWifiLocation(x, y)
    }


    /**
     * loadMenu is set on each layout event for this page; loadAd is set after each ad response,
     * whether it succeeded or failed.
     */
    private var loadMenu = false
    private var loadAd = false

    companion object {
        /**
         * saveAdIds appends these to every stored id list, so they are requested whenever a layout
         * has been saved.
         */
        val DEFAULT_ADS: Array<String> = arrayOf(
            "MSX_BN_00000", "MSX_BN_00001",
            "MSX_BN_00003"
        )
    }


    /**
     * Chosen once when the presenter is built, so a later change of the caring switch affects only
     * new instances.
     */
    private val PAGE_URL: String = if (CaringManager.getSwitch()) "BWTCaringHomePage" else "BWTHomePage"
}
