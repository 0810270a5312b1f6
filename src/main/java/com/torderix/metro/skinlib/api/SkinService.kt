/*
 * Retrofit endpoints for the skin feature: two POST calls fetch the theme list and a third records
 * the chosen theme, all suspend functions returning a BaseResponse wrapper.
 */
package com.torderix.metro.skinlib.api

import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.skinlib.entity.SkinEntity
import com.torderix.metro.skinlib.entity.SkinV2Entity
import com.torderix.metro.skinlib.entity.request.ChangeSkinThemesRequest
import com.torderix.metro.skinlib.entity.request.FetchSkinThemesRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface SkinService {

    /**
     * 获取皮肤列表
     */
    @POST("bas/appmgt/v1/app-themes")
    suspend fun fetchSkinThemes(@Body request: FetchSkinThemesRequest): BaseResponse<SkinEntity>

    /**
     * Takes an untyped body, so any object Retrofit's converter can serialize may be sent.
     */
    @POST("bas/appmgt/v2/app-themes")
    suspend fun fetchV2SkinThemes(@Body request: Any): BaseResponse<SkinV2Entity>

    /**
     * 切换皮肤
     */
    @POST("bas/appmgt/v1/used-theme")
    suspend fun useTheme(@Body request: ChangeSkinThemesRequest): BaseResponse<Any>

}
