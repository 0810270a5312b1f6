/*
 * Presents a ride-code tab by loading module groups for mMenuUrl through CommBizManager and
 * turning them into view calls. It registers on EventBus at construction and unregisters in
 * detachView. Results arrive as ModuleGroupUpdateEvent and are filtered by page URL. handleGroups
 * then acts on special groups, and check trims the list the view shows. A login success
 * re-requests the groups. A PushAdEvent opens an in-station or out-station ad page through the
 * router, and only one is handled until the next onResume.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.presenter

import android.content.Context
import android.text.TextUtils

import com.torderix.biz.ridecodesdk.R
import com.torderix.biz.ridecodesdk.RideCodeConstants
import com.torderix.biz.ridecodesdk.RideCodeManager
import com.torderix.biz.ridecodesdk.business.nanchang.contract.RideCodeItemContract
import com.torderix.biz.ridecodesdk.entity.QrCodeUiProperties
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.basebiz.util.RouterUtil
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.router.Router
import com.torderix.router.entity.RouteInfo
import com.google.gson.Gson

import java.net.URLDecoder
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class RideCodeItemPresenter constructor(private val mContext: Context, private val mMenuUrl: String, private val isQrCode: Boolean) : RideCodeItemContract.Presenter() {

    /**
     * The first PushAdEvent sets this even when its content is empty or unusable, so later ad
     * events are ignored until onResume clears it.
     */
    private var hasShowAdPage = false

    init {
        EventBus.getDefault().register(this)
        // Registration comes first so that a ModuleGroupUpdateEvent posted for this request can
        // reach onModuleGroupRefresh; QR code presenters skip the request.
        requestModuleGroup()
    }

    override fun attachView(view: RideCodeItemContract.View) {
        super.attachView(view)
        // The title depends only on mMenuUrl, so it is set again on every attach.
        initData();
    }

    private fun initData() {
        setTitle()
    }

    override fun detachView() {
        super.detachView()
        // attachView does not register again, so a presenter that was detached stops getting
        // events for good.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        hasShowAdPage = false
    }

    override fun onPause() {

    }

    override fun requestModuleGroup() {
        if (isQrCode) {
            return
        }
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, mMenuUrl, true)
    }

    override fun clickModule(moduleInfo: ModuleItemV3?) {
        moduleInfo?.let {
            RouterUtil.navigateByModuleItemV3(mContext, it)
            // Resets RouterUtil's shared mInterceptor after each navigation.
            RouterUtil.mInterceptor = null
        }
    }

    private fun showPageModule(groups: List<ModuleGroupV3>?) {
        if (groups.isNullOrEmpty()) return
        // handleGroups sees the unfiltered list before check overwrites appAssociate with itemType
        // and drops groups.
        handleGroups(groups)
        // check edits a new list, but the ModuleGroupV3 objects are shared, so the appAssociate
        // change is also visible through the event's list.
        val finalGroups = check(groups.toMutableList())
        view?.setGroups(finalGroups)
    }


    private fun handleGroups(groups:List<ModuleGroupV3>){
        for(group in groups){

            // Group 68 carries QrCodeUiProperties as JSON in remark, and group 70 hands its first
            // item to the payment-setting view; other values do nothing here.
            when(group.appAssociate){
                68->{
                    val remark = group.remark
                    if (!remark.isNullOrEmpty()&&remark.isNotEmpty()){
                        try {
                            // A malformed remark throws into the empty catch, which leaves the
                            // user-name, carbon and notice views as they were.
                            val properties = Gson().fromJson(remark , QrCodeUiProperties::class.java)
                            view?.showUserNameAndRealTime(properties.userNameAndRealTime)
                            view?.showCarbonDialog(properties.economyText)
                            properties.notice?.let {
                                view?.showNoticeView(it)
                            }
                        }catch (e: Exception) {

                        }
                    }
                }
                70->{
                    group.itemList?.takeIf { it.isNotEmpty() }?.let {
                        view?.showPaymentSetting(it.first())
                    }
                }
            }
        }
    }

    //同步 appAssociate，仅保留 itemType 为 3 的分组
    private fun check(data: MutableList<ModuleGroupV3>) : MutableList<ModuleGroupV3>{
        val iterator = data.listIterator()
        while (iterator.hasNext()) {
            val groupV3 = iterator.next()
            // Example: groups with itemType 3, 1, 3 leave two groups, each with appAssociate 3.
            groupV3.appAssociate = groupV3.itemType
            if (groupV3.itemType != 3) {
                iterator.remove()
            }
        }
        return data
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupRefresh(event: ModuleGroupUpdateEvent) {
        // Events for other pages are ignored; TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(mMenuUrl, event.pageUrl)) {
            showPageModule(event.moduleGroups)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSucc(event: LoginSuccEvent) {
        // Still a no-op for QR code presenters.
        requestModuleGroup()
    }

    /**
     * 弹窗广告跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceivePushAd(event: CommBizEvent?) {
        if (event == null) {
            return
        }
        if (hasShowAdPage) {
            return
        }
        if ("PushAdEvent" == event.key) {
            hasShowAdPage = true

            val pushData = event.content
            if (TextUtils.isEmpty(pushData)) {
                return
            }

            try {
                val jsonobject = JSONObject(pushData)
                var inOutStationType = 0 //1为出站广告，0为进站广告
                val customObject: JSONObject? = if (jsonobject.has("customInfo")) {
                    try {
                        JSONObject(jsonobject.getString("customInfo"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        null
                    }

                } else {
                    null
                }

                var retContent: String? = null
                if (jsonobject.has("content")) {
                    retContent = jsonobject.getString("content")
                }

                if (customObject == null) {
                    // Without a parsable customInfo nothing opens, even when content is present,
                    // and hasShowAdPage stays set.
                    return
                }

                if (customObject.has("in_out")) {
                    // A missing in_out keeps 0 and so picks the in-station route below; any value
                    // other than 0 picks the out-station route.
                    inOutStationType = customObject.getInt("in_out")
                }
                var tripNo: String? = null
                if (customObject.has("trip_no")) {
                    tripNo = customObject.getString("trip_no")
                }
                var stationId: String? = null
                if (customObject.has("station_id")) {
                    stationId = customObject.getString("station_id")
                }
                var cityId: String? = null
                if (customObject.has("city_id")) {
                    cityId = customObject.getString("city_id")
                }
                var stationNo: String? = null
                if (customObject.has("station_no")) {
                    stationNo = customObject.getString("station_no")
                }
                var inStationRoute: RouteInfo? = null
                //进站广告路由
                if (inOutStationType == 0) {
                    inStationRoute = Router.getInstance().buildWithName("BWTInStationADPush")
                } else {
                    inStationRoute = Router.getInstance().buildWithName("BWTOutStationADPush")
                }
                // Stops when the named route is not registered or has no activity class.
                if (inStationRoute.routeClass == null) {
                    return
                }
                val className = inStationRoute.routeClass.activityClass
                if (TextUtils.isEmpty(className)) {
                    return
                }
                try {
                    val url = inStationRoute.uri.toString()
                    // Everything after the first '=' in the route URI is taken as the encoded
                    // target. With no '=', indexOf returns -1 and the whole URI is used. Example:
                    // a?url=p%2Fq yields p/q.
                    val startIndex = url.indexOf("=") + 1
                    val endIndex = url.length
                    var path = ""
                    path = URLDecoder.decode(url.substring(startIndex, endIndex))
                    // Missing fields are appended as empty values, and values are
                    // URL-encoded.
                    path = "$path" + "?content=" + encodeParam(retContent) + "&in_out=" + inOutStationType + "&trip_no=" + encodeParam(tripNo) + "&station_id=" + encodeParam(stationId) + "&station_no=" + encodeParam(stationNo) +
                            "&city_id=" + encodeParam(cityId) + "&application_type=" + RideCodeManager.getApplicationType()
                    // The page opens in the hybrid container with its navigation bar hidden; an
                    // exception from building or navigating is only printed.
                    Router.getInstance().buildWithUrl("msx://m.torderix.com/hybird").withString("url", path)
                            .withString("hidenavigationbar", "1").navigation()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    private fun encodeParam(value: String?): String {
        // Spaces become + and reserved characters are percent-escaped, e.g. a b&c encodes to
        // a+b%26c.
        return URLEncoder.encode(value ?: "", "UTF-8")
    }

    private fun setTitle() {
        // Other menu URLs leave the title unchanged.
        if (mMenuUrl == RideCodeConstants.URL_RIDE_METRO) {
            view?.setRideCodeMiddleTitle(mContext.resources.getString(R.string.ride_metro_tab_title))
        } else if (mMenuUrl == RideCodeConstants.URL_RIDE_BUS) {
            view?.setRideCodeMiddleTitle(mContext.resources.getString(R.string.ride_bus_tab_title))
        }
    }
}
