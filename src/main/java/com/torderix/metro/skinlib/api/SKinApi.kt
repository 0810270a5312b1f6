package com.torderix.metro.skinlib.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.skinlib.entity.SkinV2Entity
import com.torderix.metro.skinlib.entity.request.ChangeSkinThemesRequest
import com.torderix.metro.skinlib.entity.request.FetchSkinThemesRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Skin calls of SkinService, as tasks for ICoroutineScope.exec0/exec1.
 */
object SKinApi : BaseApi() {

    private const val strategyKey = "Gateway"

    private fun getService(): SkinService {
        return getService(strategyKey, SkinService::class.java)
    }

    /**
     * The user's themes: current, valid and expired.
     */
    fun fetchV2SkinThemes(): suspend CoroutineScope.() -> BaseResponse<SkinV2Entity> = {
        getService().fetchV2SkinThemes(FetchSkinThemesRequest())
    }

    /**
     * Makes the given theme the user's current one.
     */
    fun useTheme(request: ChangeSkinThemesRequest): suspend CoroutineScope.() -> BaseResponse<Any> = {
        getService().useTheme(request)
    }
}
