/*
 * Declares the Retrofit POST endpoints that MiddleApi calls: the trip result page detail and the
 * unread message count. Each takes a prebuilt String body.
 */
package com.torderix.metro.homebusiness_v3.api

import com.torderix.metro.homebusiness_v3.entity.ResultNotRedMsgEntity
import com.torderix.metro.homebusiness_v3.entity.ResultPageDetailEntity
import com.torderix.metro.sharedata.model.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface MiddleService{
    @POST("trip/order/v1/trip/resultPageDetail")
    suspend fun resultPageDetail(@Body request: String):BaseResponse<ResultPageDetailEntity>

    @POST("bas/mc/v1/msg/count-not-read")
    suspend fun getNotRedMsg(@Body request: String):BaseResponse<ResultNotRedMsgEntity>

}
