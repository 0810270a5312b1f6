/*
 * Loads the feature modules for one menu page, republishes matching updates as a flow, and opens a
 * push ad page at most once. The instance subscribes to EventBus in init and unsubscribes in
 * onCleared. requestModuleGroup returns nothing here: module data reaches the viewmodel only
 * through ModuleGroupUpdateEvent, filtered by page id and emitted into mModuleGroupFlow. A login
 * success requests the modules again. The first "PushAdEvent" is parsed into a CustomInfo, which
 * picks an in- or out-station route and builds a web page URL with the ad parameters.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import android.text.TextUtils

import androidx.lifecycle.viewModelScope

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.push.entity.CustomInfo
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.tools.StringUtil
import com.torderix.router.Router
import com.torderix.router.entity.RouteInfo
import com.google.gson.Gson

import java.net.URLDecoder
import java.net.URLEncoder

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * 乘车码菜单页的功能模块与推送广告处理
 */
class MRCMenuViewModel(private val menuPageId: String? = null) : BaseViewModel() {

    /**
     * With no replay, an update emitted before any collector subscribes is not delivered to
     * collectors that subscribe later.
     */
    val mModuleGroupFlow = MutableSharedFlow<List<ModuleGroupV3>>()

    /**
     * This is set as soon as the first matching event arrives, before its content is checked, so
     * each instance handles at most one ad event, even when that event's JSON is empty or invalid.
     */
    private var hasShowAdPage: Boolean = false

    init {
        // This must stay paired with the unregister in onCleared, or the bus keeps a reference to
        // a cleared viewmodel.
        EventBus.getDefault().register(this)
        requestModuleGroup()
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 去请求功能模块
     */
    fun requestModuleGroup() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(BaseApplication.getINSTANCE(), menuPageId, true)
    }

    /**
     * 功能模块数据更新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleGroupUpdateEvent(moduleGroupUpdateEvent: ModuleGroupUpdateEvent) {
        // TextUtils.equals treats two nulls as equal, so a null menuPageId matches events whose
        // pageUrl is also null.
        if (TextUtils.equals(menuPageId, moduleGroupUpdateEvent.pageUrl)) {
            viewModelScope.launch {
                mModuleGroupFlow.emit(moduleGroupUpdateEvent.moduleGroups)
            }
        }
    }

    /**
     * 登录成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(loginSuccEvent: LoginSuccEvent?) {
        requestModuleGroup()
    }

    /**
     * 收到推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onReceivePushAdEvent(commBizEvent: CommBizEvent?) {
        // 判断是否是需要弹出的推送事件 并且未曾弹出过
        if (commBizEvent == null) return
        if (!hasShowAdPage && "PushAdEvent" == commBizEvent.key) {
            hasShowAdPage = true
            val json = commBizEvent.content
            if (TextUtils.isEmpty(json)) return

            try {
                // Malformed outer JSON throws JSONException, which is caught at the end of the
                // method and only logged.
                val jsonObject = JSONObject(json)
                var customInfo: CustomInfo? = null
                if (jsonObject.has("customInfo")) {
                    try {
                        // A bad customInfo value is only logged by the inner catch; customInfo
                        // then stays null and the method returns before routing.
                        val customInfoJson = jsonObject.getString("customInfo")
                        if (!StringUtil.isEmpty(customInfoJson)) {
                            // 校验是否为合法的 JSON 对象
                            JSONObject(customInfoJson)
                            customInfo = Gson().fromJson(customInfoJson, CustomInfo::class.java)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                var content: String? = null
                if (jsonObject.has("content")) {
                    content = jsonObject.getString("content")
                }
                if (customInfo == null) return
                customInfo.content = content
                // An inOut of 0 selects the in-station route name; any other value selects the
                // out-station one.
                val buWtonInStationAD: RouteInfo?
                if (customInfo.inOut == 0) {
                    buWtonInStationAD = Router.getInstance().buildWithName("BWTInStationADPush")
                } else {
                    buWtonInStationAD = Router.getInstance().buildWithName("BWTOutStationADPush")
                }
                if (buWtonInStationAD == null || buWtonInStationAD.routeClass == null) return
                val realClass = buWtonInStationAD.routeClass
                val className: String = realClass.activityClass
                if (TextUtils.isEmpty(className)) return
                try {
                    var url = buWtonInStationAD.uri.toString()
                    // Keeps the text after the first '='. For a uri ending in ?url=a%2Fb, this
                    // gives a%2Fb, which decodes to a/b. With no '=', indexOf gives -1, so the
                    // whole string is kept.
                    url = url.substring(url.indexOf("=") + 1, url.length)
                    url = URLDecoder.decode(url)
                    // A null field is appended as an empty value, and values are URL-encoded.
                    url = url + "?content=" + encodeParam(customInfo.content) + "&in_out=" + customInfo.inOut + "&trip_no=" + encodeParam(customInfo.tripNo) + "&station_id=" + encodeParam(customInfo.stationId) + "&station_no=" + encodeParam(customInfo.stationNo) + "&city_id=" + encodeParam(customInfo.cityId) + "&application_type=" + customInfo.applicationType
                    // The decoded target plus the ad query is passed as the "url" extra, with
                    // "hidenavigationbar" set to "1".
                    Router.getInstance().buildWithUrl("msx://m.metro-app.example/webview")
                            .withString("url", url)
                            .withString("hidenavigationbar", "1")
                            .navigation()
                } catch (e: Exception) {
                    // Any failure while building the URL or navigating is only logged.
                    e.printStackTrace()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Example: null becomes "" and "a b" becomes "a+b", because URLEncoder writes spaces as '+'.
     */
    private fun encodeParam(value: String?): String {
        return URLEncoder.encode(value ?: "", "UTF-8")
    }
}
