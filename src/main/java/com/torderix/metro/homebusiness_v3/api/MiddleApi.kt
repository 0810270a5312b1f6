/*
 * Builds a MiddleService through BaseApi under the "Gateway" strategy key. Each call is returned
 * as a suspend lambda, so no request is sent until a coroutine runs it. When it runs, the string
 * map is converted by strMapToJson and used as the body.
 */
package com.torderix.metro.homebusiness_v3.api

import com.torderix.metro.homebusiness_v3.entity.ResultNotRedMsgEntity
import com.torderix.metro.homebusiness_v3.entity.ResultPageDetailEntity
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope

object MiddleApi : BaseApi() {

    private const val strategyKey = "Gateway"

    internal fun getService(): MiddleService? {
        return getService(strategyKey, MiddleService::class.java)
    }

     fun resultPageDetail(request: Map<String, String>): suspend CoroutineScope.() -> BaseResponse<ResultPageDetailEntity>? =
        {
            getService()?.resultPageDetail(strMapToJson(request) )

        }

    fun getNotRedMsg(request: Map<String, String>): suspend CoroutineScope.() -> BaseResponse<ResultNotRedMsgEntity>? =
            {
                getService()?.getNotRedMsg(strMapToJson(request) )

            }



}
