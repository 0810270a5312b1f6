/*
 * Declares the advert data contract: fetches and id lookups return suspend blocks for a caller to
 * run in a scope.
 */
package com.torderix.metro.bwtadui.model

import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import kotlinx.coroutines.CoroutineScope

interface IAdModelManager {

    fun getAdvertInfo(adCodes: Array<String>, isForceNet: Boolean = false): suspend CoroutineScope.() -> List<AdvertInfoResponse>?

    fun saveAdvertInfo(adInfo: List<AdvertInfoResponse>)

    fun cacheAdIds(key: String, ids: List<String>)

    fun getAdIds(key: String): suspend CoroutineScope.() -> List<String>?
}
