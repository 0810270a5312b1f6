/*
 * Exposes two season-ticket requests as deferred suspend blocks: each getter returns a lambda
 * that, once run in the caller's coroutine scope, calls the shared service with an empty JSON
 * object as body.
 */
package com.torderix.metro.ridecode.core.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.ridecode.core._data.entity.result.SeasonTicketConfig
import com.torderix.metro.ridecode.core._data.entity.result.TermTicketEntity
import com.torderix.metro.ridecode.core.api.service.BusinessService
import com.torderix.metro.sharedata.model.BaseResponse
import kotlinx.coroutines.CoroutineScope

object BusinessApi : BaseApi() {

    /**
     * Nullable; when no service was obtained, both lambdas yield null instead of a response.
     */
    private val mService: BusinessService? = getService("Business", BusinessService::class.java)


    fun getSeasonTicket(): suspend CoroutineScope.() -> BaseResponse<List<TermTicketEntity>?>? {

        return {
            mService?.getSeasonTicket("{}")
        }
    }

    fun getSeasonTicketConfig(): suspend CoroutineScope.() -> BaseResponse<SeasonTicketConfig?>? {

        return {
            mService?.getSeasonTicketConfig("{}")
        }
    }

}
