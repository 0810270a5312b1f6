/*
 * Retrofit interface that posts a caller-built string body to the term-ticket list endpoint and
 * returns a nullable wrapped ticket list.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.ridecode.ui.entity.response.TermTicketEntity
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TicketService {
    @POST("api/card/v1/third/term-ticket/list")

    suspend fun getTermTicketList(@Body request: String): BaseResponse<List<TermTicketEntity>>?

}
