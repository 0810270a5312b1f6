/*
 * Runs the ride-code risk checks: first a boarding (pre) validation, then a trip validation, each
 * answered from CacheHelper when its cache checks pass and otherwise by a RideCodeApi request.
 * Every cache and failure record is keyed by mDiff, so retrieveValidateResult must store
 * mBusinessType before any other step runs. A server-side rejection is recorded through
 * savePreFail or saveTripFail and then thrown as a RideException. A transport failure falls back
 * to the cache, a previously recorded failure, or the skip flags. A one-way-limit warning check
 * keeps its result in companion state shared by all instances, and getUserBusinessInfo separately
 * loads the user's card id into service parameters.
 */
package com.torderix.metro.ridecode.core.handler

import android.text.TextUtils
import com.torderix.metro.network.coroutines.Resource
import com.torderix.metro.network.coroutines.onError
import com.torderix.metro.network.coroutines.onSuccess
import com.torderix.metro.network.coroutines.sync
import com.torderix.metro.network.exception.NoNetworkException
import com.torderix.metro.network.exception.RequestFailException
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.event.TripValidateEvent
import com.torderix.metro.ridecode.core._data.entity.event.UpdateUserBusinessEvent
import com.torderix.metro.ridecode.core._data.entity.request.ValidateRequest
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.ridecode.core._data.entity.result.ValidateFailWrapper
import com.torderix.metro.ridecode.core.api.RideCodeApi
import com.torderix.metro.ridecode.core.helper.CacheHelper
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants
import com.torderix.metro.ridecode.core.util.BuryPointUtils
import com.torderix.metro.sharedata.model.BaseResponse
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * mServiceId is fixed per instance, while mBusinessType is replaced on every
 * retrieveValidateResult call, so one instance serves one call at a time.
 */
class RiskVerifyHandlerImpl(private var mServiceId: String? = null) : RiskVerifyHandler {

    private var mBusinessType: Int? = null

    /**
     * Cache key built from both values, e.g. service "A" with type 1 gives "A1", with type null
     * gives "A", and a null service with type 1 gives "null1".
     */
    private val mDiff: String get() = "$mServiceId${mBusinessType ?: ""}"

    //region 风控校验
    /**
     * 风控校验
     *
     * 1、是否上车风控成功
     * 2、是否行程风控成功
     *
     * 通过返回 PreValidateResult, 不通过返回 null 或抛出异常
     */
    override suspend fun retrieveValidateResult(businessType: Int?): PreValidateResult? {
        // Stored before anything else because every later step reads mDiff and mBusinessType from
        // it.
        mBusinessType = businessType
        // A pre rejection throws here, so trip validation never runs; a null pre result does not
        // stop the trip check.
        val preValidateResult = getPreValidateResult()
        val tripResult = getTripValidateResult()
        // tripValidate returns false only if neither callback assigns a result, because rejections
        // arrive as exceptions rather than false.
        return if (tripResult) {
            checkSingleWayLimit(preValidateResult)
        } else {
            null
        }
    }

    private suspend fun checkSingleWayLimit(preValidateResult: PreValidateResult?): PreValidateResult? {
        // With single risk verify off, the warning check is skipped and the pre result passes
        // through unchanged.
        if (ConfigHelper.isSingleRiskVerify().not()) return preValidateResult

        // Null means not fetched yet or the last request hit a transport failure, so it is fetched
        // again; a stored true or false is reused by every instance.
        if (isShowSingleWayLimit && preValidateWaringResult == null) {
            getPreValidateWaringResult()
        }

        // Only an explicit false blocks the ride; a null left by a transport failure lets it
        // through.
        if (isShowSingleWayLimit && preValidateWaringResult == false) throw RideException.fetchSingleWayLimitException()

        return preValidateResult
    }

    /**
     * 线上风控提示校验
     */
    private suspend fun getPreValidateWaringResult() {
        LogHelper.i("preValidateWaring...")
        val request = ValidateRequest(getPreValidateRiskCode(), mServiceId)

        // On the middle platform the request drops user_type and uses the warning risk code
        // instead of the pre risk code.
        if (ConfigHelper.isMiddlePlatform()) {
            request.user_type = null
            request.risk_code = "TRIP_QR_RISK_M_WARNING"
        }

        val result = RideCodeApi.preValidateWarning(request).sync()
        when (result.status) {
            // 成功之后记录校验结果
            Resource.Status.SUCCESS -> {
                // A missing result is stored as false, which makes checkSingleWayLimit throw the
                // one-way-limit exception.
                preValidateWaringResult = (result.data?.result as Boolean?) ?: false
            }

            Resource.Status.ERROR -> {
                // A transport failure leaves the value unknown so the next call retries; a
                // business error stores false before throwing.
                if (isRequestFail(result)) {
                    preValidateWaringResult = null
                } else {
                    preValidateWaringResult = false
                    throwApiError(result.errorCode, result.message, "prevalidate_fail")
                }
            }

            else -> {
                preValidateWaringResult = null
            }
        }
    }

    /**
     * 获取上车风控校验结果
     */
    private suspend fun getPreValidateResult(): PreValidateResult? {
        LogHelper.i("获取preValidateResult...")
        BuryPointUtils.logPoint("e_check_pre", mDiff)

        // Both cache checks must pass here, whereas the transport-failure fallback in
        // handlerPreFail only requires isPreValidateCacheIsValid, so a cache rejected here can
        // still be used when the server is unreachable.
        val result = if (isPreValidateCacheIsValid() && ifPreValidateCacheIsValid()) {
            getPreValidateResponseCache()
        } else {
            preValidate()
        }

        return result
    }

    private fun isPreValidateCacheIsValid(): Boolean {
        return CacheHelper.isPreValidateCacheIsValid(mDiff)
    }

    private fun ifPreValidateCacheIsValid(): Boolean {
        return CacheHelper.ifPreValidateCacheIsValid(mDiff)
    }

    private fun getPreValidateResponseCache(): PreValidateResult? {
        return CacheHelper.getPreValidateResult(mDiff)
    }

    /**
     * 上车风控校验，判断是否允许乘车
     */
    private suspend fun preValidate(): PreValidateResult? {
        LogHelper.i("preValidate...")

        // Unlike the warning request, this request carries the business type.
        val request = ValidateRequest(getPreValidateRiskCode(), mServiceId, business_type = mBusinessType)

        if (ConfigHelper.isMiddlePlatform()) {
            request.user_type = null
        }

        val resource = RideCodeApi.preValidate(request).sync()

        var result: PreValidateResult? = null

        resource
            .onSuccess { response ->
                BuryPointUtils.logPoint("e_preRequest_result", mDiff, resource.data?.result)

                // A failure record is written even on success; isCache is true only when pass is
                // false, and on the middle platform rejectCode and rejectMsg take precedence over
                // the resource's errorCode and message.
                val validate = ValidateFailWrapper(
                    isCache = response?.result?.pass == false,
                    code = if (ConfigHelper.isMiddlePlatform()) response?.result?.rejectCode ?: resource.errorCode else resource.errorCode,
                    message = if (ConfigHelper.isMiddlePlatform()) response?.result?.rejectMsg ?: resource.message else resource.message,
                    resource
                )
                // Saved before cachePreValidateResult can throw, so a rejection is recorded for
                // later transport failures to replay.
                CacheHelper.savePreFail(validate, mDiff)

                result = cachePreValidateResult(response)
            }
            .onError {
                // Transport failure: the fallback chain in handlerPreFail decides whether to
                // continue, replay a failure, or stop.
                if (isRequestFail(it)) {
                    // 接口请求失败：有缓存使用缓存，否则按之前的失败结果或降级配置处理
                    result = handlerPreFail()
                    BuryPointUtils.logPoint(
                        "e_preRequest_result", mDiff, result,
                        errMsg = "请求失败  （无网络或者 404 500等服务错误）"
                    )
                } else {

                    // A server business error is always recorded with isCache true, then rethrown
                    // below.
                    val validate = ValidateFailWrapper(
                        isCache = true,
                        code = if (ConfigHelper.isMiddlePlatform()) it.data?.result?.rejectCode ?: it.errorCode else it.errorCode,
                        message = if (ConfigHelper.isMiddlePlatform()) it.data?.result?.rejectMsg ?: it.message else it.message,
                        it
                    )
                    CacheHelper.savePreFail(validate, mDiff)

                    // result is still null at this point, so the logged value is null.
                    BuryPointUtils.logPoint(
                        "e_preRequest_result", mDiff, result,
                        errMsg = "onError 请求成功"
                    )
                    // 服务端业务错误直接抛出异常，流程结束
                    throwApiError(it.errorCode, it.message, "prevalidate_fail")
                }
            }
        // Reached only on paths that did not throw.
        BuryPointUtils.logPoint("e_preRequest_result", mDiff, errMsg = "结束")
        return result
    }

    /**
     * 判断接口失败的原因是服务端结果失败还是没有网或404、500服务端异常失败
     * 并返回相应的结果
     */
    private fun isRequestFail(resource: Resource<out BaseResponse<out Any?>>): Boolean {
        // Only these two exception types count as transport failures; every other error is treated
        // as a server rejection and thrown.
        return resource.exception is NoNetworkException
            || resource.exception is RequestFailException
    }

    /**
     * Fallback order: a valid cache returns the cached result; otherwise a recorded failure is
     * thrown; otherwise a disallowed skip throws the no-network tip; otherwise the ride proceeds.
     */
    private fun handlerPreFail(): PreValidateResult? {
        return if (isPreValidateCacheIsValid()) {
            BuryPointUtils.logPoint("e_preRequest_result", mDiff, null, errMsg = "接口失败，还有最后1/3缓存时间，继续执行后续逻辑")
            getPreValidateResponseCache()
        } else {
            val preFail = CacheHelper.getPreFail(mDiff)
            if (preFail != null) {
                throwApiError(preFail.code, preFail.message, "prevalidate_fail")
            }
            if (CacheHelper.isAllowSkipPre(mBusinessType).not()) throw RideException.fetchNoNetTips()
            else {
                val preValidateResponseCache = getPreValidateResponseCache()
                // This Suzhou branch only adds a log entry; the returned value is the same as in
                // other cities.
                if (CityHelper.isSuZhou() && preValidateResponseCache == null) {
                    BuryPointUtils.logPoint(
                        "e_preRequest_result",
                        mDiff,
                        preValidateResponseCache,
                        errMsg = "苏州出通用码"
                    )
                }
                BuryPointUtils.logPoint(
                    "e_preRequest_result",
                    mDiff,
                    preValidateResponseCache,
                    errMsg = "接口失败，CacheHelper.isAllowSkipPre() =${CacheHelper.isAllowSkipPre(mBusinessType)},允许跳过Pre接口，继续执行后续逻辑"
                )
                // Never returns null here; an empty PreValidateResult lets the caller continue
                // when skipping is allowed and nothing is cached.
                preValidateResponseCache ?: PreValidateResult()
            }
        }
    }

    private fun cachePreValidateResult(response: BaseResponse<PreValidateResult>?): PreValidateResult? {
        val result = response?.result
        // Saved before the pass check, so a rejected result is cached too; a missing needRefresh
        // is stored as false.
        CacheHelper.savePreValidateResult(result, result?.needRefresh ?: false, mDiff)
        // pass为 false 接口二次校验不通过
        if (result?.pass == false) {
            throwApiError(result.rejectCode, result.rejectMsg, "prevalidate_fail")
            return null
        }
        return result
    }

    /**
     * Always throws; it is typed Unit, so callers put a return after it.
     */
    private fun throwApiError(code: String? = null, msg: String? = null, tag: String) {
        throw RideException.fetchApiException(code, msg, tag)
    }

    private suspend fun getTripValidateResult(): Boolean {
        LogHelper.i("获取tripValidateResult...")
        BuryPointUtils.logPoint("e_check_trip", mDiff)
        // A valid trip cache counts as a pass with no request and no TripValidateEvent.
        return if (ifTripValidateCacheIsValid()) {
            true
        } else {
            tripValidate()
        }
    }

    private suspend fun tripValidate(): Boolean {
        LogHelper.i("tripValidate...")
        // Posted once per network trip check, before the request is sent.
        EventBus.getDefault().post(TripValidateEvent())
        val request = ValidateRequest(getTripValidateRiskCode(), mServiceId, business_type = mBusinessType)
        if (ConfigHelper.isMiddlePlatform()) {
            request.user_type = null
        }
        var result = false
        val resource = RideCodeApi.tripValidate(request).sync()
        resource
            .onSuccess { response ->
                // 日志
                BuryPointUtils.logPoint("e_tripRequest_result", mDiff, null, response?.result)
                // Same failure-record rule as preValidate: isCache is set only when pass is false,
                // and it is saved before cacheTripValidateResult can throw.
                val validate = ValidateFailWrapper(
                    isCache = response?.result?.pass == false,
                    code = if (ConfigHelper.isMiddlePlatform()) response?.result?.rejectCode ?: resource.errorCode else resource.errorCode,
                    message = if (ConfigHelper.isMiddlePlatform()) response?.result?.rejectMsg ?: resource.message else resource.message,
                    resource
                )
                CacheHelper.saveTripFail(validate, mDiff)
                result = cacheTripValidateResult(response)
            }.onError {
                // 日志
                BuryPointUtils.logPoint("e_tripRequest_result", mDiff)

                // Transport failure is decided by handlerTripFail, which, unlike the pre path, has
                // no cached-result fallback.
                if (isRequestFail(it)) {
                    result = handlerTripFail()
                } else {

                    val validate = ValidateFailWrapper(
                        isCache = true,
                        code = if (ConfigHelper.isMiddlePlatform()) it.data?.result?.rejectCode ?: it.errorCode else it.errorCode,
                        message = if (ConfigHelper.isMiddlePlatform()) it.data?.result?.rejectMsg ?: it.message else it.message,
                        it
                    )
                    CacheHelper.saveTripFail(validate, mDiff)

                    // The whole resource is serialised with Gson for the failure log before the
                    // error is thrown.
                    BuryPointUtils.logPoint("e_rideCode_risk_fail", mDiff, json = Gson().toJson(resource))
                    throwApiError(it.errorCode, it.message, "tripvalidate_fail")
                }
            }
        BuryPointUtils.logPoint("e_tripRequest_result", mDiff, errMsg = "结束")
        return result
    }

    private fun handlerTripFail(): Boolean {
        // A previously recorded trip failure is replayed as an exception before the skip flag is
        // consulted.
        val tripFail = CacheHelper.getTripFail(mDiff)
        if (tripFail != null) {
            throwApiError(tripFail.code, tripFail.message, "tripvalidate_fail")
        }
        // When it returns at all, the value is true, because a false skip flag throws the
        // no-network tip inside apply.
        return CacheHelper.isAllowSkipTrip(mBusinessType).apply {
            BuryPointUtils.logPoint(
                "e_rideCode_risk_fail",
                mDiff,
                errMsg = "trip请求失败 , 是否降级: $this"
            )
            if (this.not()) {
                throw RideException.fetchNoNetTips()
            }
        }
    }

    private fun cacheTripValidateResult(response: BaseResponse<TripValidateResult>?): Boolean {
        val result = response?.result
        // Saved before the pass check, so a rejected trip result is cached as well.
        CacheHelper.saveTripValidateResult(result, mDiff)
        if (result?.pass == false) {
            throwApiError(result.rejectCode, result.rejectMsg, "tripvalidate_fail")
            return false
        }
        return true
    }

    private fun ifTripValidateCacheIsValid(): Boolean {
        return CacheHelper.ifTripValidateCacheIsValid(mDiff)
    }

    //endregion

    //region 获取用户业务状态
    override suspend fun getUserBusinessInfo(): Boolean {
        LogHelper.i("getUserBusinessInfo...")
        val userBusinessResult = CacheHelper.getUserBusinessResult()
        // A cached result with a card id skips the network and still posts the update event.
        if (userBusinessResult?.cardId != null) {
            updateCardId(userBusinessResult)
            EventBus.getDefault().post(UpdateUserBusinessEvent())
            return true
        }
        var result = false
        val userBusinessInfo = RideCodeApi.getUserBusinessInfo().sync()
        userBusinessInfo.onSuccess { response ->
            val body = response?.result?.firstOrNull()
            result = if (body?.cardId != null && body.status == "1") {
                updateCardId(body)
                cacheUserBusinessResult(body)
            } else {
                false
            }
        }.onError {
            // On error the cached business result is cleared by saving null, and result stays
            // false.
            cacheUserBusinessResult(null)
        }
        // Posted after every network attempt, whether or not it succeeded.
        EventBus.getDefault().post(UpdateUserBusinessEvent())
        return result
    }

    // 缓存用户业务信息
    private fun cacheUserBusinessResult(result: UserBusinessResult?): Boolean {
        CacheHelper.saveUserBusinessResult(result)
        // Always returns true, which is what getUserBusinessInfo reports on a usable response.
        return true
    }

    private fun updateCardId(result: UserBusinessResult) {
        // Types 1 and 0 update the service params of the same index when present; any other type
        // only updates the global TravelSdk card id below.
        if (result.businessType == 1) {
            val params = ConfigHelper.getServiceParams(1)
            if (params != null) {
                params.cardId = result.cardId
            }
        } else if (result.businessType == 0) {
            val params = ConfigHelper.getServiceParams(0)
            if (params != null) {
                params.cardId = result.cardId
            }
        }
        RideCodeConstants.TravelSdk.cardId = result.cardId
    }

    companion object {
        /**
         * Companion state, so one warning result is shared by every handler instance.
         */
        private var preValidateWaringResult: Boolean? = null
        var isShowSingleWayLimit: Boolean = true
            set(value) {
                field = value
                // Setting the flag to true clears the shared result so the next check fetches it
                // again; setting it to false keeps the stored value.
                if (value) preValidateWaringResult = null
            }
    }
    //endregion

    private fun checkOfflineModel(errCode: String?): Boolean {
        return TextUtils.isEmpty(errCode)
    }

    private fun getPreValidateRiskCode(): String? {
        // Outside the middle platform no risk code is sent; inside it, multi-channel chooses the M
        // code and single channel chooses the S code.
        return if (ConfigHelper.isMiddlePlatform()) {
            if (ConfigHelper.isMultiChannel()) {
                "TRIP_QR_RISK_M"
            } else {
                "TRIP_QR_RISK_S"
            }
        } else {
            null
        }
    }

    private fun getTripValidateRiskCode(): String? {
        // The trip risk code is sent only on the middle platform.
        return if (ConfigHelper.isMiddlePlatform()) {
            "TRIP_QR_TRIP"
        } else {
            null
        }
    }
}
