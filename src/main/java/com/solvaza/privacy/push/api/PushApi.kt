/*
 * Wraps the push-notification settings endpoints. Each call builds headers and a JSON body, puts
 * the configured pre-path in front of a relative path and posts it through PushService, which is
 * looked up by the current strategy key. Both setters change singleton state that every later
 * request reads. Requests run on the IO scheduler and deliver on the main thread.
 */
package com.solvaza.privacy.push.api

import com.solvaza.privacy.push.entity.PushConfigEntity
import com.solvaza.privacy.push.entity.PushConfigItemEntity
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object PushApi : BaseApi() {

    private var strategyKey: String = "MSXLocal"

    @JvmStatic
    fun setStrategyKey(strategyKey: String) {
        PushApi.strategyKey = strategyKey
    }


    /**
     * Joined to the path with no separator added, so setPrePath("v2/") gives
     * "v2/app/message/push/config/list", while an empty value leaves the bare path.
     */
    private var sPrePath = ""

    @JvmStatic
    fun setPrePath(prePath: String) {
        sPrePath = prePath
    }

    private val pushService: PushService
        get() = getService(strategyKey, PushService::class.java)

    /**
     * 获取推送配置列表
     *
     * @return
     */
    fun getPushConfigList(): Observable<BaseResponse<PushConfigItemEntity>> {
        // The list request sends the serialized empty map as its body, since no parameters are
        // added.
        val params: MutableMap<String, Any> = HashMap()
        val headerMap = getHeaderMap("")
        val paramsJson = mapToJson(params)
        val url = sPrePath + "app/message/push/config/list"
        return pushService.getPushConfigList(url, headerMap, paramsJson)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }


    /**
     * 上传推送设置
     *
     * @return
     */
    fun upLoadPushConfig(config: List<Map<String, Int>>): Observable<BaseResponse<PushConfigEntity>> {
        val params: MutableMap<String, Any> = HashMap()
        val headerMap = getHeaderMap("")
        params["config"] = config
        val paramsJson = mapToJson(params)
        val url = sPrePath + "app/message/push/config"
        return pushService.upLoadPushConfig(url, headerMap, paramsJson)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
