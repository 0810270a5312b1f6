/*
 * Declares the Retrofit endpoints used by BannerApi. All of them are POSTs whose body is an
 * already serialized JSON string and whose headers come from a map. Every method except
 * getStationList receives its full URL per call through @Url. getStationList has a fixed relative
 * path resolved against the service's base URL. The advert, log and news methods return
 * Observables, and the two suspend methods return the parsed BaseResponse directly.
 */
package com.torderix.metro.bwtadui.api

import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.basebiz.api.entity.NewsTagEntity
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse
import com.torderix.metro.bwtadui.newui.fullscreen.video.StationListResult
import com.torderix.metro.sharedata.model.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface BannerService  {
    /**
     * 获取指定广告位的广告信息
     */
    @POST
    fun getAdvertInfo(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body jsonObject: String?
    ): Observable<BaseResponse<MutableList<AdvertInfoResponse>>>

    /**
     * 协程请求广告
     */
    @POST
    suspend fun syncGetAdvertInfo(
        @Url url: String?,
        @HeaderMap headerMap: Map<String, String>,
        @Body jsonObject: String?
    ): BaseResponse<MutableList<AdvertInfoResponse>>


    /**
     * 广告回调统计
     */
    @POST
    fun updateLogs(
        @Url url: String,
        @HeaderMap headerMap: MutableMap<String, String>,
        @Body json: String?
    ): Observable<BaseResponse<Any>>

    @POST
    fun getHomeList(
        @Url url: String,
        @HeaderMap headerMap: MutableMap<String, String>,
        @Body json: String?
    ): Observable<BaseResponse<MutableList<NewsEntity>>>

    @POST
    fun getNewsTagList(
        @Url url: String,
        @HeaderMap headerMap: MutableMap<String, String>,
        @Body json: String?
    ): Observable<BaseResponse<MutableList<NewsTagEntity>>>

    @POST
    fun getHomeListWithTag(
        @Url url: String,
        @HeaderMap headerMap: MutableMap<String, String>,
        @Body json: String?
    ): Observable<BaseResponse<MutableList<NewsTagWithListEntity>>>

    /**
     * 获取附近站点
     * **/
    @POST("bas/smartstation/v1/ipis/nearby/station/list")
    suspend fun getStationList(
        @HeaderMap headerMap: MutableMap<String, String>,
        @Body json: String?
    ): BaseResponse<StationListResult>

}
