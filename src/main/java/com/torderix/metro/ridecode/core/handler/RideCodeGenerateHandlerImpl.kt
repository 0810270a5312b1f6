/*
 * Produces offline ride QR code data by asking the travel SDK for a code, after registered
 * interceptors get a chance to block the request. getOfflineCode checks each interceptor in turn,
 * reuses or builds a RequestInfo, optionally sets its service scope and card id from ticket-type
 * rules, then suspends until the SDK callback answers. A success with non-null qrcodeData is
 * combined with the pre-validation result, while an SDK failure or empty data surfaces as a thrown
 * RideException. The interceptor list is shared mutable state changed through add, remove and
 * clear.
 */
package com.torderix.metro.ridecode.core.handler

import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.config.ServiceParams
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.QrCodeData
import com.torderix.metro.ridecode.core.handler.interceptor.BRCInterceptor
import com.torderix.metro.ridecode.core.helper.CacheHelper
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.ObjectHelper
import com.torderix.newsdk.qrcode.BwtTravelSdk
import com.torderix.newsdk.qrcode.bwtinterface.OnGetQrCodeCallBack
import com.torderix.newsdk.qrcode.entity.QrCodeResult
import com.torderix.newsdk.qrcode.entity.RequestInfo
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class RideCodeGenerateHandlerImpl : RideCodeGenerateHandler {

    /**
     * Checked in insertion order on every request; the first one returning true stops the request.
     */
    private val mInterceptor = mutableListOf<BRCInterceptor>()

    override suspend fun getOfflineCode(validateResult: PreValidateResult?, requestInfo: RequestInfo?): QrCodeData? {
        LogHelper.i("SDK获取脱机码数据...")
        for (interceptor in mInterceptor) {
            // A single blocking interceptor aborts with an unknown-error exception before the SDK
            // is ever called.
            if (interceptor.intercept()) {
                LogHelper.e("获取脱机码数据被拦截...")
                throw RideException.fetchUnknownException()
            }
        }

        // A caller-supplied request is used as given; otherwise a default offline-code request is
        // built.
        val request = requestInfo ?: ObjectHelper.createOfflineCodeRequest()
        if (ConfigHelper.isDistinguishingTicketType()) {
            applyDistinguishTicket(request, validateResult)
        }
        return getQrCodeFromSdk(request, validateResult)
    }

    private fun applyDistinguishTicket(request: RequestInfo?, validateResult: PreValidateResult?) {
        if (request != null) {
            // For example, metro and tram both usable gives 0, only tram usable gives 12, and
            // anything else, including a null result, gives 1.
            val cardType = when {
                validateResult != null && validateResult.usableMetro() && validateResult.usableTram() -> 0
                validateResult != null && !validateResult.usableMetro() && validateResult.usableTram() -> 12
                else -> 1
            }
            val scheme = when {
                // Suzhou without a cached pre-validation result falls back to scheme 0
                CityHelper.isSuZhou() && CacheHelper.getPreValidateResult(ConfigHelper.getServiceId()) == null -> 0
                else -> cardType
            }
            // When no params exist for the scheme, serviceScope and cardId become null,
            // overwriting any values already on a supplied request.
            val params: ServiceParams? = ConfigHelper.getServiceParams(scheme)

            request.serviceScope = params?.serviceScope
            request.cardId = params?.cardId
        }
    }

    private suspend fun getQrCodeFromSdk(request: RequestInfo?, validateResult: PreValidateResult?): QrCodeData? {
        LogHelper.i("开始请码 getQrCodeFromSdk")
        val qrCodeResult = wrapCallbackAsCoroutinesAndReturnQrCodeResult(request)
        LogHelper.i("请码结果 qrCodeResult = ${Gson().toJson(qrCodeResult)}")
        var qrCodeData: QrCodeData? = null
        // Only non-null qrcodeData counts as success; a null result or null data ends in a thrown
        // SDK exception.
        if (qrCodeResult?.qrcodeData != null) {
            LogHelper.i("qrCodeResult.qrcodeData  不为空")
            qrCodeData = ObjectHelper.composeDataFromResults(validateResult, qrCodeResult)
        } else {
            LogHelper.i("qrCodeResult.qrcodeData  为空!!!")
            throwSdkError("", "SDK获取二维码数据为空", "offlineqrcode_fail")
        }
        return qrCodeData
    }

    private suspend fun wrapCallbackAsCoroutinesAndReturnQrCodeResult(request: RequestInfo? = null) =
        suspendCancellableCoroutine<QrCodeResult?> {
            getOfflineCodeFromSdk(request, object : OnGetQrCodeCallBack {
                override fun onSuccess(qrCodeResult: QrCodeResult?) {
                    // The empty cancellation handler means nothing is released if the coroutine
                    // was cancelled before the result arrived.
                    it.resume(qrCodeResult) { }
                }

                override fun onFail(errCode: String?, errMsg: String?) {
                    val exception = RideException.fetchSdkException(errCode, errMsg, "offlineqrcode_fail")
                    it.resumeWithException(exception)
                }
            })
        }

    private fun getOfflineCodeFromSdk(request: RequestInfo? = null, back: OnGetQrCodeCallBack? = null) {
        BwtTravelSdk.getInstance().getQrCode(request, back)
    }

    /**
     * Always throws, so callers never continue past it.
     */
    private fun throwSdkError(errCode: String? = null, errMsg: String? = null, tag: String) {
        throw RideException.fetchSdkException(errCode, errMsg, tag)
    }

    override fun addInterceptor(interceptor: BRCInterceptor) {
        mInterceptor.add(interceptor)
    }

    override fun removeInterceptor(interceptor: BRCInterceptor) {
        mInterceptor.remove(interceptor)
    }

    override fun clearInterceptor() {
        mInterceptor.clear()
    }
}
