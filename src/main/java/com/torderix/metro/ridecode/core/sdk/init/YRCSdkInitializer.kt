/*
 * Sets up the Yi SDK. It reads Yi settings through QrcodeArgumentHelper with the true flag into
 * RideCodeConstants.YiSdk, then initialises BwtYiiSdk from them. Two callbacks are registered:
 * auth requests go to RegisterSdkHelper.sdkAuth, and dredge requests go to
 * RegisterSdkHelper.registerUser.
 */
package com.torderix.metro.ridecode.core.sdk.init

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.sdk.RegisterSdkHelper
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants
import com.torderix.metro.ridecode.core.util.QrcodeArgumentHelper
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.yisdk.BwtYiiSdk

internal class YRCSdkInitializer : SdkInitializer {
    override fun initSdk() {
        RideCodeConstants.YiSdk.appId = QrcodeArgumentHelper.getAppId(true)
        RideCodeConstants.YiSdk.apiKey = QrcodeArgumentHelper.getApiKey(true)
        RideCodeConstants.YiSdk.server = QrcodeArgumentHelper.getSdkServer(true)
        // Uses getPublicKey, not the getPlatPublicKey used by the travel initializer.
        RideCodeConstants.YiSdk.platPublicKey = QrcodeArgumentHelper.getPublicKey(true)

        initYiSdk()
    }

    // 初始化Yi Sdk
    private fun initYiSdk() {
        val context = BaseApplication.getINSTANCE().applicationContext

        BwtYiiSdk.getInstance().setDebug(BwtAutoModuleRegister.debug)

        // Unlike the travel SDK, the server is set without an emptiness check.
        BwtYiiSdk.getInstance().setIPAddress(RideCodeConstants.YiSdk.server)

        BwtYiiSdk.getInstance().initRideSdk(context, RideCodeConstants.YiSdk.appId,
                RideCodeConstants.YiSdk.apiKey,
                RideCodeConstants.YiSdk.platPublicKey)

        BwtYiiSdk.getInstance().registerYXOnAppAuthCallBack { userId, userMobile, cardId, cardName, back ->
            LogHelper.i("BwtYiiSdk.onYXAuthApplyCallBack, yi-sdk needAuth, then invoke to App.", "sdkauth_fail")
            // true selects the Yi path, with back in the last slot and the travel slot null.
            RegisterSdkHelper.sdkAuth(true, context, cardName, userId, userMobile, cardId, null, back)
        }

        // The SDK's dredge listener is handed on so RegisterSdkHelper can report the result.
        BwtYiiSdk.getInstance().registerYXOnAppDredgeCallBack { userId, userMobile, dredgeBackListener ->
            RegisterSdkHelper.registerUser(userId, userMobile, dredgeBackListener)
        }
    }
}
