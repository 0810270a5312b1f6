package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.ridecode.ui.entity.response.BusinessInfoListResponse
import com.torderix.metro.ridecode.ui.entity.response.EmployeeInfo
import com.torderix.metro.ridecode.ui.entity.response.SpecialPersonResponse
import com.torderix.metro.ridecode.ui.entity.response.UserCardCardRes
import com.torderix.metro.ridecode.ui.entity.response.UserSecretInfoResult
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 中台网关服务
 */
interface MiddlePlatformService {

    /**
     * 获取用户认证卡类
     */
    @POST("trip/user/v1/user-info-get")
    suspend fun getUserRideCardInfo(@Body request: String): BaseResponse<UserCardCardRes>

    /**
     * 特殊人群获取配置
     */
    @POST("trip/user/v1/special-business-config")
    suspend fun getSpecialConfig(@Body request: String): BaseResponse<List<SpecialPersonResponse>?>

    /**
     * 获取员工信息
     */
    @POST("bas/trip/v1/qrcode/member/query/userMessage")
    suspend fun getEmployeeInfo(@Body jsonBody: String): BaseResponse<EmployeeInfo>

    /**
     * 编辑特殊人群配置信息
     */
    @POST("trip/user/v1/qrcode/special/edit")
    suspend fun editSpecialConfig(@Body request: String): BaseResponse<Any?>

    /**
     * 获取用户业务开通列表
     */
    @POST("bas/user/v1/get-user-business-list")
    suspend fun getBusinessInfoList(@Body jsonBody: String): BaseResponse<BusinessInfoListResponse>

    /**
     * 获取用户脱敏信息
     */
    @POST("trip/user/v1/get-user-info-encryption")
    suspend fun getUserSecretInfo(@Body jsonBody: String): BaseResponse<UserSecretInfoResult>
}
