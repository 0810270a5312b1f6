/*
 * Singleton over the MSX service under the MSXLocal strategy key. Each call turns its parameter
 * map into a JSON body and returns a suspend block to run in a coroutine scope, not the response
 * itself.
 */
package com.torderix.metro.homebusiness_v3.api

import com.torderix.metro.homebusiness_v3.entity.MSXResultPageDetailEntity
import com.torderix.metro.homebusiness_v3.entity.ResultNotRedMsgEntity
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope

/**
 * Trip result and unread count on the MSX server.
 */
object MSXApi : BaseApi() {

    private const val strategyKey = "MSXLocal"

    internal fun getService(): MSXService? {
        return getService(strategyKey, MSXService::class.java)
    }

    /**
     * The block yields null when getService gives no service.
     */
    fun resultPageDetail(request: Map<String, String>): suspend CoroutineScope.() -> BaseResponse<MSXResultPageDetailEntity>? =
        {
            getService()?.resultPageDetail(strMapToJson(request))
        }

    fun getNotRedMsg(request: Map<String, String>): suspend CoroutineScope.() -> BaseResponse<ResultNotRedMsgEntity>? =
        {
            getService()?.getNotRedMsg(strMapToJson(request))
        }
}
