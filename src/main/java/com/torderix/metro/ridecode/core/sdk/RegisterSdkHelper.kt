/*
 * Requests signed auth data from the backend for one of two SDK kinds, picked by isYiSdk, and
 * hands it to that kind's callback. It also registers a user for an open city. sdkAuth first
 * checks its preconditions, then uses the shared mRequesting set so each kind has at most one
 * request in flight. It builds a timestamped request and runs it through exec1, whose success and
 * failure lambdas both lead to handleResponse. registerUser reports its outcome through a
 * DredgeBackListener.
 */
package com.torderix.metro.ridecode.core.sdk

import android.content.Context
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.network.utils.HttpReqParamUtil
import com.torderix.metro.ridecode.core._data.RideException
import com.torderix.metro.ridecode.core._data.entity.request.EasyTripRegisterRequest
import com.torderix.metro.ridecode.core._data.entity.request.SdkAuthRequest
import com.torderix.metro.ridecode.core.api.RideCodeApi
import com.torderix.metro.ridecode.core.handler.ErrorHandler
import com.torderix.metro.ridecode.core.handler.ErrorHandlerImpl
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.NetUtil
import com.torderix.newsdk.qrcode.bwtinterface.AuthApplyCallBack
import com.torderix.yisdk.yisdkinterface.DredgeBackListener
import com.torderix.yisdk.yisdkinterface.OnYXAuthApplyCallBack

object RegisterSdkHelper : ICoroutineScope by CoroutineScopeDelegate(), ErrorHandler by ErrorHandlerImpl() {

    /**
     * The SDKs (isYiSdk) whose auth request is in flight. One is added under the lock and removed in
     * either network callback.
     */
    private val mRequesting = mutableSetOf<Boolean>()

    fun sdkAuth(
        isYiSdk: Boolean = false,
        mContext: Context?,
        userId: String?,
        random: String?,
        version: String?,
        sequence: String?,
        authApplyCallBack: AuthApplyCallBack? = null,
        yxAuthApplyCallBack: OnYXAuthApplyCallBack? = null,
    ) {
        // The user must be logged in, the network connected and the current city id nonzero. If
        // any check fails, no request is sent and the matching callback gets three empty strings
        // at once, the same answer the failure path gives.
        if (!UserHelper.isLogin() || !NetUtil.isConnected(mContext) || CityManager.getCurrCityId() == 0) {
            if (isYiSdk) {
                yxAuthApplyCallBack?.needAuthCallBack("", "", "")
            } else {
                authApplyCallBack?.needAuthCallBack("", "", "")
            }
            return
        }
        // A call made while a request for the same SDK is in flight returns here and never gets a callback.
        synchronized(this) {
            // The set can hold only true and false, so a Yi request and a travel request may run
            // together, but never two of the same kind.
            if (!mRequesting.add(isYiSdk)) {
                return
            }
        }

        // The current epoch milliseconds go into the request as the timestamp string.
        val available = System.currentTimeMillis()
        // A value from genAesKey is made on each call and sent as the nonce.
        val day = HttpReqParamUtil.genAesKey()
        // isYiSdk picks both the appid and the tag: YiSdk.appId with "YX", otherwise
        // TravelSdk.appId with "CX". These appId fields stay null until something assigns them.
        val request = SdkAuthRequest(
            version = version,
            appid = if (isYiSdk) RideCodeConstants.YiSdk.appId else RideCodeConstants.TravelSdk.appId,
            user_id = userId,
            timestamp = available.toString(),
            nonce = day,
            random = random,
            sequence = sequence,
            tag = if (isYiSdk) "YX" else "CX",
        )
        // Both branches remove the SDK before dispatching, so a re-auth started from a callback is
        // not dropped.
        exec1(RideCodeApi.sdkAuth(request), { response ->
            synchronized(RegisterSdkHelper) { mRequesting.remove(isYiSdk) }
            // If any level of the response is null, that field is null, and it is passed on as
            // null rather than as an empty string.
            val responseSign = response?.result?.responseSign
            val authStr = response?.result?.authStr
            val signAlgorithms = response?.result?.signAlgorithms
            handleResponse(true, isYiSdk, authStr, responseSign, signAlgorithms, authApplyCallBack, yxAuthApplyCallBack)
        }, { error ->
            synchronized(RegisterSdkHelper) { mRequesting.remove(isYiSdk) }
            // A null error or a null handled flag counts as unhandled. Only an error with handled
            // == true gets no callback and no record.
            if (error?.handled != true) {
                handleResponse(false, isYiSdk, authApplyCallBack = authApplyCallBack, yxAuthApplyCallBack = yxAuthApplyCallBack)
                recordSdkError(RideException.fetchSdkException(error?.code, error?.message, "sdkauth_fail"))
            }
        })
    }

    fun registerUser(userId: String? = null, openCityId: String? = null, pDredgeBackListener: DredgeBackListener? = null) {
        val request = EasyTripRegisterRequest(open_city = openCityId, user_id = userId)
        exec1(RideCodeApi.registerUser(request), {
            // Cities listeners are added again only after a successful registration.
            YRCCityHandler.addCitiesListener(true)
            LogHelper.i("registerUser-->success")
            pDredgeBackListener?.onResult(userId, true, "", "")
        }, { exception ->
            LogHelper.i("registerUser-->fail:${exception?.code} ${exception?.message}")
            // The error code and message are passed through as they are and may be null.
            pDredgeBackListener?.onResult(userId, false, exception?.code, exception?.message)
        })
    }

    /**
     * Every callback from sdkAuth goes through here. sign carries responseSign and signType
     * carries signAlgorithms.
     */
    private fun handleResponse(
        isSuccess: Boolean = true,
        isYiSdk: Boolean = false,
        authStr: String? = null,
        sign: String? = null,
        signType: String? = null,
        authApplyCallBack: AuthApplyCallBack?,
        yxAuthApplyCallBack: OnYXAuthApplyCallBack?,
    ) {
        // Only one of the two callbacks is ever called. On failure it gets three empty strings, so
        // the caller cannot tell a failed request from a failed precondition.
        if (isYiSdk) {
            if (isSuccess) {
                LogHelper.i("onYiSDKSuccess and Call authApplyCallBack")
                yxAuthApplyCallBack?.needAuthCallBack(authStr, sign, signType)
            } else {
                yxAuthApplyCallBack?.needAuthCallBack("", "", "")
            }
        } else {
            if (isSuccess) {
                LogHelper.i("onTravelSdkSuccess and Call authApplyCallBack")
                authApplyCallBack?.needAuthCallBack(authStr, sign, signType)
            } else {
                authApplyCallBack?.needAuthCallBack("", "", "")
            }
        }
    }
}
