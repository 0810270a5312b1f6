/*
 * Wraps the event upload as a suspend lambda, so no request is sent until the caller runs it
 * inside a coroutine scope.
 */
package com.torderix.metro.eventtracking.upload.bigdata.api

import com.torderix.metro.eventtracking.entity.BigDataRequestBean
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope

object BigDataApi : BaseApi() {
	var strategyKey = "BIG_DATA_TRACE"
	/**
	 * Fetched again on each access, so a changed strategyKey applies from the next upload on.
	 */
	private val service: BigDataService get() = getService(strategyKey, BigDataService::class.java)
	
	fun uploadBigData(events: List<BigDataRequestBean>): suspend CoroutineScope.() -> BaseResponse<JsonElement> = { service.uploadBigData(events) }
}
