/*
 * Declares Retrofit POST endpoints for the trip base detail and the unread message count. Each
 * takes a prebuilt String body and suspends until it returns a BaseResponse.
 */
package com.torderix.metro.homebusiness_v3.api

import com.torderix.metro.homebusiness_v3.entity.MSXResultPageDetailEntity
import com.torderix.metro.homebusiness_v3.entity.ResultNotRedMsgEntity
import com.torderix.metro.sharedata.model.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface MSXService {
    @POST("app/trip/v2/getBaseTrip")
    suspend fun resultPageDetail(@Body request: String):BaseResponse<MSXResultPageDetailEntity>

    @POST("app/message/not/read/count")
    suspend fun getNotRedMsg(@Body request: String):BaseResponse<ResultNotRedMsgEntity>

}
