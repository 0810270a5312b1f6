/*
 * Declares Retrofit POST calls for term tickets and their interval config, each sending a prebuilt
 * JSON string as the raw body and returning a BaseResponse with a nullable payload.
 */
package com.torderix.metro.ridecode.core.api.service

import com.torderix.metro.ridecode.core._data.entity.result.SeasonTicketConfig
import com.torderix.metro.ridecode.core._data.entity.result.TermTicketEntity
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BusinessService {
    /**
     * A successful reply may still carry a null list, so callers must check the payload as well as
     * the status.
     */
    @POST("api/card/v1/third/term-ticket/list")
    suspend fun getSeasonTicket(@Body request: String): BaseResponse<List<TermTicketEntity>?>

    @POST("api/card/v1/third/term-ticket/query-interval-config")
    suspend fun getSeasonTicketConfig(@Body request: String): BaseResponse<SeasonTicketConfig?>
}
