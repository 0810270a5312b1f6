/*
 * Wraps the charge-card remaining-times query in a suspend block, which runs through a
 * ConsumeService that BaseApi resolves by a settable strategy key.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.ridecode.ui.entity.request.ChargeCardTimesRequest
import com.torderix.metro.ridecode.ui.entity.response.ChargeCardTimes
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope

object ConsumeApi {
    /**
     * The service is fetched only when the block runs, so a key set after this call but before
     * execution still applies.
     */
    fun getChargeCardRemainTimes(): suspend CoroutineScope.() -> BaseResponse<ChargeCardTimes> = {
        getService().getChargeCardRemainTimes(ChargeCardTimesRequest(true))
    }

    private var strategyKey = "MSXLocal"

    fun setStrategyKey(strategyKey: String) {
        this.strategyKey = strategyKey
    }

    private fun getService(): ConsumeService {
        return BaseApi.getService(strategyKey, ConsumeService::class.java)
    }
}
