/*
 * Declares Retrofit POST endpoints as suspend functions. Each path is resolved against the base
 * URL of the Retrofit instance that creates this interface. A body is either a raw JSON string or
 * a request object, which the configured converter serializes. Two calls, modifyUserInfo and
 * checkAuthQualification, also send a caller-supplied headerAesKey header. As with any Retrofit
 * suspend method, network failures and non-success HTTP codes arrive as thrown exceptions, not as
 * return values, so callers must handle them around each call.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.ridecode.ui.business.specialpeople.entity.FaceVerifyEntity
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.OperateUserInfoEntity
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.SpecialPeopleUserInfo
import com.torderix.metro.ridecode.ui.entity.request.CheckAuthQualificationRequest
import com.torderix.metro.ridecode.ui.entity.request.GetUserExtendInfoRequest
import com.torderix.metro.ridecode.ui.entity.request.QueryPaymentRequest
import com.torderix.metro.ridecode.ui.entity.request.SuZhouTripApplyRequest
import com.torderix.metro.ridecode.ui.entity.request.UpdatePaymentRequest
import com.torderix.metro.ridecode.ui.entity.response.ChannelSequenceV2Entity
import com.torderix.metro.ridecode.ui.entity.response.CheckAuthQualificationResponse
import com.torderix.metro.ridecode.ui.entity.response.DiscountsDetailResponse
import com.torderix.metro.ridecode.ui.entity.response.ModifyUserInfoResponse
import com.torderix.metro.ridecode.ui.entity.response.ShangHaiSingleWayResponse
import com.torderix.metro.ridecode.ui.entity.response.SuzhouSingleWayResponse
import com.torderix.metro.ridecode.ui.entity.response.UserExtendInfo
import com.torderix.metro.ridecode.ui.entity.response.UserTransferResponse
import com.torderix.metro.sharedata.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Return types differ in nullability: some methods declare a nullable BaseResponse with nullable
 * data, others a non-null BaseResponse, so callers need null checks only where the declared type
 * allows null. The channel listing and the switch listing both take QueryPaymentRequest and yield
 * ChannelSequenceV2Entity, while saveChannelSequence takes UpdatePaymentRequest and returns
 * untyped data. faceVerify, suzhouTripApply and operateUserInfo report their outcome as a Boolean
 * inside BaseResponse. String-body methods such as getSpecialUserInfo and getDiscountsDetail
 * expect JSON that the caller has already serialized.
 */
interface MsxAccountService {

    /***
     * 查询上海单边进站记录
     */
    @POST("app/trip/querySHUnilateralLastIn")
    suspend fun checkShangHaiSingleTrip(@Body jsonBody: String): BaseResponse<ShangHaiSingleWayResponse?>?

    /***
     * 查询苏州单边进站记录
     */
    @POST("app/trip/getSZUserUnilaternalLastIn")
    suspend fun checkSuzhouSingleTrip(@Body jsonBody: String): BaseResponse<SuzhouSingleWayResponse?>?

    /**
     * 人脸识别
     */
    @POST("app/user/special/faceVerify")
    suspend fun faceVerify(@Body request: FaceVerifyEntity): BaseResponse<Boolean?>?

    /**
     * 提交出行申请
     */
    @POST("app/trip/userTripApply")
    suspend fun suzhouTripApply(@Body request: SuZhouTripApplyRequest): BaseResponse<Boolean>

    /**
     * 特殊人群获取用户信息
     */
    @POST("app/user/special/getUserInfo")
    suspend fun getSpecialUserInfo(@Body request: String): BaseResponse<SpecialPeopleUserInfo>

    /**
     * 特殊人群用户信息操作
     */
    @POST("app/user/special/operateUserInfo")
    suspend fun operateUserInfo(@Body request: OperateUserInfoEntity): BaseResponse<Boolean>

    /**
     * 查询权益信息
     */
    @POST("app/account/discounts/getDiscountsDetail")
    suspend fun getDiscountsDetail(@Body request: String): BaseResponse<DiscountsDetailResponse>

    /**
     * 获取用户扩展信息
     */
    @POST("app/user/getUserExtendInfo")
    suspend fun getUserExtendInfo(@Body request: GetUserExtendInfoRequest): BaseResponse<UserExtendInfo?>?

    /**
     *修改用户扩展信息
     */
    @POST("app/user/modifyUserInfo")
    suspend fun modifyUserInfo(
        @Header("headerAesKey") random: String, @Body request: UserExtendInfo?
    ): BaseResponse<ModifyUserInfoResponse?>?

    /**
     * v2版获取用户支付渠道优先级
     */
    @POST("app/order/payChannelSequence/v2/list")
    suspend fun listPayChannelSequence(@Body request: QueryPaymentRequest): BaseResponse<ChannelSequenceV2Entity>

    /**
     *  获取用户开启/关闭的支付接口
     */
    @POST("app/order/payChannelSequence/v2/switch/list")
    suspend fun getUserSwitchList(@Body request: QueryPaymentRequest): BaseResponse<ChannelSequenceV2Entity>

    /**
     *  保存支付渠道优先级
     */
    @POST("app/order/payChannelSequence/set")
    suspend fun saveChannelSequence(@Body request: UpdatePaymentRequest): BaseResponse<Any?>

    /**
     * 判断是否满足注销条件
     */
    @POST("app/user/checkIsCanDisabledAuth")
    suspend fun checkAuthQualification(
        @Header("headerAesKey") random: String,
        @Body request: CheckAuthQualificationRequest?
    ): BaseResponse<CheckAuthQualificationResponse?>?

    /**
     * 获取用户迁移信息
     */
    @POST("app/user/getUserTransfer")
    suspend fun getUserTransfer(@Body jsonBody: String): BaseResponse<UserTransferResponse?>?
}
