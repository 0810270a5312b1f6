/*
 * Creates one JourneyService under the "Gateway" key on first use and returns suspend blocks that
 * call its nearby-station endpoint.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.ridecode.ui.entity.request.NearByStationRequest
import com.torderix.metro.ridecode.ui.entity.response.NearbyStationResponse
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope

object JourneyApi : BaseApi() {
    /**
     * If init leaves this null, the returned block yields null without a request.
     */
    private var mService: JourneyService? = null

    init {
        mService = getService("Gateway", JourneyService::class.java)
    }

    /**
     * 查询附近站点
     */
    fun nearbyStation(request: NearByStationRequest): suspend CoroutineScope.() -> BaseResponse<NearbyStationResponse>? = {
        mService?.nearbyStation(request)
    }

}
