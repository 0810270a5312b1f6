/*
 * Builds the request for the global-config call and hands back a suspend lambda, so the caller
 * chooses the coroutine in which the network call actually runs.
 */
package com.torderix.metro.basebiz.api.bas

import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

object RideCodeBizApi : BaseApi() {

    private var strategyKey = "Gateway"

    // 配置Service
    private val commonBizService: RideCodeBizService
        get() = getService(strategyKey, RideCodeBizService::class.java)

    /**
    国标信息
     */
    @JvmStatic
    fun globalConfig(typeCode:String):suspend CoroutineScope.() -> BaseResponse<List<QrCodeConfigResult>> {
        val map: MutableMap<String, Any?> = HashMap()
        map["type_code"] = typeCode
        val jsonBody: String = mapToJson(map)
        val headerMap = getHeaderMap(null)

        // Body and headers are fixed now, and the service is looked up and called only when the
        // lambda runs.
        return {
            commonBizService.globalConfig(headerMap,jsonBody)
        }
    }


}
