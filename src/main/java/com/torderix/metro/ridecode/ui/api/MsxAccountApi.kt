/*
 * Exposes the MSX account endpoints as suspend lambdas over one service instance obtained from
 * BaseApi under the "MSXLocal" name. Each public method returns a lambda that, when run inside a
 * coroutine scope, forwards its request to the service method of the same name. Nothing is sent
 * until the caller invokes that lambda. Two methods, checkAuthQualification and modifyUserInfo,
 * first create a fresh AES key, encrypt sensitive fields of the request in place, and pass the key
 * alongside the request. Bodyless calls send either a "{}" literal or JSON built from an empty
 * map.
 */
package com.torderix.metro.ridecode.ui.api

import com.torderix.metro.network.BaseApi
import com.torderix.metro.network.utils.HttpReqParamUtil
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
import com.torderix.metro.ridecode.ui.utils.AESUtil
import com.torderix.metro.sharedata.model.BaseResponse

import kotlinx.coroutines.CoroutineScope

/**
 * @title: MSX相关的api
 */
object MsxAccountApi : BaseApi() {

    /**
     * Every call goes through a safe call on this value, so if it is null each lambda returns null
     * instead of a response, and callers must handle a null result.
     */
    private val mService = getService(
        "MSXLocal",
        MsxAccountService::class.java
    )
    /**
     * 支付方式查询v2接口
     */
    fun listPayChannelSequence(request: QueryPaymentRequest): suspend CoroutineScope.() -> BaseResponse<ChannelSequenceV2Entity>? =
        { mService?.listPayChannelSequence(request) }

    /**
     * 获取用户切换身份的列表
     */
    fun getUserSwitchList(request: QueryPaymentRequest): suspend CoroutineScope.() -> BaseResponse<ChannelSequenceV2Entity>? =
        { mService?.getUserSwitchList(request) }

    /**
     * 查询用户扩展信息
     */
    fun getUserExtendInfo(request: GetUserExtendInfoRequest): suspend CoroutineScope.() -> BaseResponse<UserExtendInfo?>? =
        { mService?.getUserExtendInfo(request) }

    /**
     * 资质审核
     */
    fun checkAuthQualification(request: CheckAuthQualificationRequest?): suspend CoroutineScope.() -> BaseResponse<CheckAuthQualificationResponse?>? {
        // A new key is made for each call and captured by the returned lambda, so the same key
        // that encrypted the fields is the one sent with the request.
        val random = HttpReqParamUtil.genAesKey()

        // 敏感字段用随机AES密钥加密，密钥随请求一起发送
        request?.apply {
            // The caller's request object is changed here, before the lambda runs. After this
            // method returns, id_no holds the hex ciphertext, or stays null if it was null.
            id_no = encrypt(id_no, random)
        }

        // The service takes the key as a separate argument from the body. A null request is passed
        // through as null.
        return { mService?.checkAuthQualification(random, request) }
    }

    /**
     * 用户信息修改
     */
    fun modifyUserInfo(request: UserExtendInfo?): suspend CoroutineScope.() -> BaseResponse<ModifyUserInfoResponse?>? {
        // One key encrypts all four image fields. That key is sent with the request so the four
        // can be read back together.
        val random = HttpReqParamUtil.genAesKey()

        // 图片字段用随机AES密钥加密，密钥随请求一起发送
        request?.apply {
            // Each field is encrypted independently. For example, if face_image is set but
            // official_photo is null, only face_image becomes ciphertext and official_photo stays
            // null.
            face_image = encryptBase64(face_image, random)
            official_photo = encryptBase64(official_photo, random)
            speccard_front = encryptBase64(speccard_front, random)
            speccard_back = encryptBase64(speccard_back, random)
        }

        // As with checkAuthQualification, the request has already been mutated by the time this
        // lambda is created.
        return { mService?.modifyUserInfo(random, request) }
    }

    /**
     * 支付方式保存v2
     */
    fun saveChannelSequence(request: UpdatePaymentRequest): suspend CoroutineScope.() -> BaseResponse<Any?>? =
        { mService?.saveChannelSequence(request) }

    /**
     * 查询优惠详情
     */
    fun getDiscountsDetail(): suspend CoroutineScope.() -> BaseResponse<DiscountsDetailResponse>? =
        { mService?.getDiscountsDetail("{}") }

    /**
     * 获取用户倒乘信息
     */
    fun getUserTransfer(): suspend CoroutineScope.() -> BaseResponse<UserTransferResponse?>? =
        { mService?.getUserTransfer(getEmptyRequestJson()) }

    /**
     * 苏州查询是否有单程票
     */
    fun checkSuzhouSingleTrip(): suspend CoroutineScope.() -> BaseResponse<SuzhouSingleWayResponse?>? =
        { mService?.checkSuzhouSingleTrip(getEmptyRequestJson()) }

    /**
     * 上海查询是否有单程票
     */
    fun checkShangHaiSingleTrip(): suspend CoroutineScope.() -> BaseResponse<ShangHaiSingleWayResponse?>? =
        { mService?.checkShangHaiSingleTrip(getEmptyRequestJson()) }

    /**
     * 苏州行程申请
     */
    fun suzhouTripApply(request: SuZhouTripApplyRequest): suspend CoroutineScope.() -> BaseResponse<Boolean>? =
        { mService?.suzhouTripApply(request) }

    /**
     * 查询特殊人群信息
     */
    fun getSpecialUserInfo(): suspend CoroutineScope.() -> BaseResponse<SpecialPeopleUserInfo>? =
        { mService?.getSpecialUserInfo("{}") }

    /**
     * 操作特殊人群信息
     */
    fun operateUserInfo(request: OperateUserInfoEntity): suspend CoroutineScope.() -> BaseResponse<Boolean>? =
        { mService?.operateUserInfo(request) }

    /**
     * 人脸识别校验接口
     */
    fun faceVerify(faceVerifyEntity: FaceVerifyEntity): suspend CoroutineScope.() -> BaseResponse<Boolean?>? =
        { mService?.faceVerify(faceVerifyEntity) }

    /**
     * A null value passes through as null and is never sent to AESUtil. Any other value, including
     * an empty string, is encrypted with encryptToHex.
     */
    private fun encrypt(value: String?, random: String): String? {
        return when (value == null) {
            true -> null
            else -> AESUtil.encryptToHex(value, random)
        }
    }

    /**
     * Uses the same null rule as encrypt, but produces its output through AESUtil.encryptToString
     * instead of the hex form.
     */
    private fun encryptBase64(value: String?, random: String): String? {
        return when (value == null) {
            true -> null
            else -> AESUtil.encryptToString(value, random)
        }
    }

    /**
     * Builds the body from an empty HashMap through BaseApi.strMapToJson, unlike
     * getDiscountsDetail and getSpecialUserInfo, which pass the "{}" literal directly.
     */
    private fun getEmptyRequestJson(): String {
        return BaseApi.strMapToJson(HashMap())
    }
}
