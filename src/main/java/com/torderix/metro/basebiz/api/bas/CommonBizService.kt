/*
 * Declares the Retrofit endpoints for menus, version and hot-update checks, user accounts, station
 * data and home-page notices. Every method is a POST that takes a caller-built header map and an
 * already-serialized JSON string as the body, so the request body is not converted from an object
 * here. Non-suspend methods return RxJava Observables that run when subscribed, and suspend
 * methods return the BaseResponse wrapper directly.
 */
package com.torderix.metro.basebiz.api.bas

import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.basebiz.api.entity.NCHealthEntry
import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult
import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity
import com.torderix.metro.basebiz.api.entity.bas.StationCongestionEntity
import com.torderix.metro.basebiz.api.entity.bas.StationEntity
import com.torderix.metro.basebiz.api.entity.bas.StationEntityNew
import com.torderix.metro.basebiz.api.entity.bas.UserInfoResult
import com.torderix.metro.basebiz.api.entity.bas.UserStatusEntity
import com.torderix.metro.basebiz.api.entity.bas.UserTokenResult
import com.torderix.metro.basebiz.api.entity.bas.VersionUpdateEntity
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.sharedata.model.HotUpdateEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface CommonBizService {
    //模块相关
    @POST("bas/appmgt/v3/app-menus")
    fun getModuleGroup(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<ModuleResultV3>>

    /**
     * Same path and body as getModuleGroup, but as a suspend call it returns the response inline,
     * and a failed request is thrown as an exception rather than delivered to an observer.
     */
    @POST("bas/appmgt/v3/app-menus")
    suspend fun syncGetModuleGroup(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            BaseResponse<ModuleResultV3>

    /**
     * The v1 path replies with ModuleGroupEntity, a different shape from the v3 ModuleResultV3, so
     * callers cannot swap these methods without changing how they read the result.
     */
    @POST("bas/appmgt/v1/app-menus")
    fun getModuleGroupV1(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<ModuleGroupEntity>>

    @POST("bas/appmgt/v1/version-check")
    fun checkVersionUpdate(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<VersionUpdateEntity>>

    //支持一次性获取多个菜单的信息
    @POST("bas/appmgt/v3/app-menus/batch")
    suspend fun batchAppMenus(@HeaderMap headers: Map<String, String>, @Body jsonBody: String): BaseResponse<List<ModuleResultV3>>

    //国标信息
    @POST("bas-appmgt/bas/appmgt/v1/global-config")
    suspend fun globalConfig(
        @HeaderMap headers: Map<String, String>,
        @Body jsonBody: String
    ):BaseResponse<List<QrCodeConfigResult>>

    //用户相关
    @POST("trip/user/v1/user-check")
    fun checkUser(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<UserStatusEntity>>

    /**
     * Unlike the bas endpoints above, the user calls sit under the trip/user/v1 path group; this
     * one replies with a UserInfoResult.
     */
    @POST("trip/user/v1/user-info-get")
    fun refreshUserInfo(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<UserInfoResult>>

    @POST("trip/user/v1/token-update")
    fun refreshToken(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<UserTokenResult>>

    /**
     * Typed as BaseResponse<Any>, so the payload is not mapped to a model and callers can only
     * rely on the wrapper fields.
     */
    @POST("trip/user/v1/user-info-update")
    fun modifyUserInfo(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<Any>>

    @POST("trip/user/v1/logout")
    fun logout(@HeaderMap headers: Map<String, String>, @Body jsonBody: String): Observable<BaseResponse<Any>>

    //获取当前拥挤情况
    @POST("bas/ttsp/pis/flow/congestion")
    fun getStationCongestion(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<StationCongestionEntity>>

    //健康码
    @POST("bas/ncp/v1/pass-code/user-list")
    fun getNCHealth(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<List<NCHealthEntry>>>

    /**
     * 获取附近车站信息接口
     */
    @POST("bas/dict/v1/query-nearby-station")
    fun getNearbyStation(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<List<StationEntity>>>

    /**
     * Newer nearby-station path that yields one StationEntityNew instead of the StationEntity list
     * from getNearbyStation, so the two results are not interchangeable.
     */
    @POST("bas/smartstation/v1/ipis/nearby/station/list")
    fun getNearbyStationNew(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<StationEntityNew>>

    /**
     * 热更新检查
     */
    @POST("bas/appmgt/v1/hot-update-check")
    fun hotUpdateCheck(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<HotUpdateEntity>>

    /**
     * Another untyped BaseResponse<Any> reply, under the same appmgt/v1 group as hotUpdateCheck.
     */
    @POST("bas/appmgt/v1/hot-update-receipt")
    fun hotUpdateReceipt(@HeaderMap headers: Map<String, String>, @Body jsonBody: String):
            Observable<BaseResponse<Any>>

    /**
     * Urgent and regular home-page notices (next method) share the NoticeEntity list type and
     * differ only in path.
     */
    @POST("bas/mc/v1/msg/home-page-urgency-notice")
    fun getUrgencyNotice(@HeaderMap headers: Map<String, String>, @Body jsonBody: String): Observable<BaseResponse<List<NoticeEntity>>>

    @POST("bas/mc/v1/msg/home-page-notice")
    fun getNotice(@HeaderMap headers: Map<String, String>, @Body jsonBody: String): Observable<BaseResponse<List<NoticeEntity>>>

    /**
     * Updates the read status of a single notice, and the caller's JSON body decides which one.
     */
    @POST("bas/mc/v1/msg/update-read-status-single")
    fun updateNoticeStatus(@HeaderMap headers: Map<String, String>, @Body jsonBody: String): Observable<BaseResponse<Any>>

}
