/*
 * Retrofit declaration of the charge-card query: a suspending POST whose request object is
 * serialized as the body and whose reply is parsed into BaseResponse<ChargeCardTimes>.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.ridecode.ui.entity.request.ChargeCardTimesRequest
import com.torderix.metro.ridecode.ui.entity.response.ChargeCardTimes
import com.torderix.metro.sharedata.model.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface ConsumeService {
    @POST("app/account/queryFirstCKAccount")

    suspend fun getChargeCardRemainTimes(@Body request:ChargeCardTimesRequest): BaseResponse<ChargeCardTimes>
}
