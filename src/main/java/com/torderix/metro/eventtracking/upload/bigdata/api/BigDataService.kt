/*
 * Retrofit definition of the event upload: the whole event list is sent as one POST body, and the
 * parsed response is returned.
 */
package com.torderix.metro.eventtracking.upload.bigdata.api

import com.torderix.metro.eventtracking.entity.BigDataRequestBean
import com.torderix.metro.sharedata.model.BaseResponse
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST

interface BigDataService {
	@POST("api/v1/applog")
	suspend fun uploadBigData(@Body request: List<BigDataRequestBean>): BaseResponse<JsonElement>
}
