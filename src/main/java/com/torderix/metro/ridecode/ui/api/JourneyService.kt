/*
 * Retrofit declaration of the nearby-station lookup: a suspending POST that sends the request as
 * the body and parses the reply into BaseResponse<NearbyStationResponse>.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.ridecode.ui.entity.request.NearByStationRequest
import com.torderix.metro.ridecode.ui.entity.response.NearbyStationResponse
import com.torderix.metro.sharedata.model.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface JourneyService {
    /**
     * 附近站点
     */
    @POST("bas/smartstation/v1/ipis/schedule/nearby/station")
    suspend fun nearbyStation(@Body request: NearByStationRequest): BaseResponse<NearbyStationResponse>
}
