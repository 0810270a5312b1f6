/*
 * Builds home-page gateway requests. Each call fills a parameter map and serializes it to JSON,
 * with mapToJson, strMapToJson or Gson. It takes headers from getHeaderMap(null) and calls
 * HomePageService under the "Gateway" strategy. The returned Observables subscribe on the io
 * scheduler and deliver on the main thread, except getUserTrip when the current city id is 3401,
 * which returns the service Observable without schedulers.
 */
package com.torderix.metro.homepage.common.api.bas

import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing
import com.torderix.metro.bwtadui.TorderixAdManager
import com.torderix.metro.homepage.common.api.entity.bas.CommandUrl
import com.torderix.metro.homepage.common.api.entity.bas.HomePageEntity
import com.torderix.metro.homepage.common.api.entity.bas.UnilateralCount
import com.torderix.metro.homepage.menuedit.UserCustomMenuData
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.tools.StringUtil
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

object HomePageApi : BaseApi() {
    private const val strategyKey = "Gateway"
    /**
     * The service is looked up on each call rather than cached in this object.
     */
    private fun getService(): HomePageService {
        return getService(strategyKey, HomePageService::class.java) as HomePageService
    }

    /**
     * 获取用户乘行数据
     *
     * @param serviceId 服务id
     * @return BaseResponse<UnilateralCount>
     */
    @JvmStatic
    fun getUserTrip(serviceId: String): Observable<BaseResponse<UnilateralCount>> {
        // Passing an empty business type means the business_type key is left out of the request.
        return getUserTrip(serviceId, "")
    }

    /**
     * 获取用户乘行数据
     *
     * @param serviceId 服务id
     * @param business_type 业务code
     * @return BaseResponse<UnilateralCount>
     */
    @JvmStatic
    fun getUserTrip(serviceId: String, business_type: String): Observable<BaseResponse<UnilateralCount>> {
        val map: MutableMap<String, Any> = HashMap()
        map["service_id"] = serviceId
        // For example, ("01", "") produces only {service_id: "01"}, while ("01", "X") also adds
        // business_type.
        if (0 != business_type.length) {
            map["business_type"] = business_type
        }
        val json = mapToJson(map)
        val header = getHeaderMap(null)
        // This branch uses getUserTripNew and applies no subscribeOn/observeOn, so threading is
        // left to the caller.
        return if (CityManager.getCurrCityId() == 3401) {
            getService().getUserTripNew(header, json)
        } else {
            getService().getUserTrip(header, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 识别命令字
     *
     * @return BaseResponse<CommandUrl>
     */
    fun parseCommandText(command: String): Observable<BaseResponse<CommandUrl>> {
        val map: MutableMap<String, Any?> = HashMap()
        map["command"] = command
        val json = mapToJson(map)
        val header = getHeaderMap(null)
        // The full URL is built from the ad manager's domain plus a fixed path and passed to the
        // service, so the host follows that domain.
        val url: String =
            TorderixAdManager.getInstance().domain + "bas/activity/v1/activity/msx/command/analysis"
        return getService().parseCommandText(url, header,json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 瀑布流
     */
    @JvmStatic
    fun getHomePageData(
        offset: String,
        pageNo: Int,
        pageSize: Int,
        recommend: Boolean
    ): Observable<BaseResponse<HomePageEntity>> {
        val map: MutableMap<String, String> = HashMap()
        // An empty offset is omitted; every other value is converted to a string because
        // strMapToJson takes a String map.
        if (!StringUtil.isEmpty(offset)) {
            map["offset"] = offset.toString()
        }
        map["page_no"] = pageNo.toString() + ""
        map["page_size"] = pageSize.toString() + ""
        map["recommend"] = recommend.toString() + ""
        map["recommendCode"] = "TY_INDEX"
        // A fresh timestamp is taken on each call, so repeated requests with the same page
        // arguments still differ in body.
        map["request_time"] = System.currentTimeMillis().toString() + ""

        val json = strMapToJson(map)
        val header = getHeaderMap(null)
        return getService().getHomePageData(header, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户站内信
     **/
    @JvmStatic
    fun getHomeMessageList(): Observable<BaseResponse<HomeMessagesResponse>>? {
        val map: MutableMap<String, String> = HashMap()
        // Always asks for the first page of 3 messages.
        map["page_no"] = "1"
        map["page_size"] = "3"
        val json = strMapToJson(map)
        val header = getHeaderMap(null)
        return getService().getHomeMessageList(header, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取运营消息（公告消息）
     */
    @JvmStatic
    fun getNoticeList(): Observable<BaseResponse<List<NoticeEntityForNanjing>>> {
        val map: MutableMap<String, String> = HashMap()
        map["page_no"] = "1"
        map["page_size"] = "3"
        val msg_biz_type_list = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "20")
        // contentToString stores the types as one bracketed text value, e.g. arrayOf("0", "1")
        // becomes "[0, 1]", not a JSON array.
        map["msg_biz_type"] = msg_biz_type_list.contentToString()
        val json = strMapToJson(map)
        val header: Map<String, String> = getHeaderMap(null)
        return getService().getNoticeList(header, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 上传用户选中的分组信息
     */
    @JvmStatic
    fun uploadUserGroup(menuData: UserCustomMenuData): Observable<BaseResponse<*>> {
        // The whole UserCustomMenuData object is serialized as the body, so its field names decide
        // the JSON keys.
        val json = Gson().toJson(menuData)
        val header: Map<String, String> = getHeaderMap(null)
        return getService().uploadUserGroup(header, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) as Observable<BaseResponse<*>>
    }

    /**
     * 获取延误通知
     */
    @JvmStatic
    fun getDelayNotice(): Observable<BaseResponse<DelayNoticeEntity?>> {
        val map: MutableMap<String, String> = HashMap()
        // Same request shape as getBusinessNotice; only notice_msg_type differs ("13" here, "01"
        // there).
        map["notice_msg_type"] = "13"
        map["service_id"] = "01"
        map["page_no"] = "1"
        map["page_size"] = "5"
        val json = strMapToJson(map)
        val header: Map<String, String> = getHeaderMap(null)
        return getService().getDelayNotice(header, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取公告通知
     */
    @JvmStatic
    fun getBusinessNotice(): Observable<BaseResponse<DelayNoticeEntity?>> {
        val map: MutableMap<String, String> = HashMap()
        map["notice_msg_type"] = "01"
        map["service_id"] = "01"
        map["page_no"] = "1"
        map["page_size"] = "5"
        val json = strMapToJson(map)
        val header = getHeaderMap(null)
        // Shares the getDelayNotice endpoint and response type with the delay-notice call; the
        // notice_msg_type value is what separates the two.
        return getService().getDelayNotice(header, json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
