/*
 * Sets up the ride-code travel SDK. It copies settings from QrcodeArgumentHelper into
 * RideCodeConstants.TravelSdk and ConfigHelper, then starts BwtTravelSdk from those constants.
 * initSdk must fill the constants before initTravelSdk runs, because initialisation reads them
 * back. An auth callback is also registered, which forwards the SDK's auth requests to
 * RegisterSdkHelper.sdkAuth.
 */
package com.torderix.metro.ridecode.core.sdk.init

import android.text.TextUtils

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.sdk.RegisterSdkHelper
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants
import com.torderix.metro.ridecode.core.util.QrcodeArgumentHelper
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.newsdk.qrcode.BwtTravelSdk

internal class MRCSdkInitializer : SdkInitializer {
    override fun initSdk() {
        // These getters are called without the true argument that the Yi initializer passes.
        RideCodeConstants.TravelSdk.appId = QrcodeArgumentHelper.getAppId()
        RideCodeConstants.TravelSdk.apikey = QrcodeArgumentHelper.getApiKey()

        RideCodeConstants.TravelSdk.cardId = QrcodeArgumentHelper.sdkCardId
        RideCodeConstants.TravelSdk.busCardId = QrcodeArgumentHelper.busSdkCardId
        RideCodeConstants.TravelSdk.cardName = QrcodeArgumentHelper.sdkCardName
        RideCodeConstants.TravelSdk.server = QrcodeArgumentHelper.getSdkServer()
        RideCodeConstants.TravelSdk.platPublicKey = QrcodeArgumentHelper.getPlatPublicKey()
        RideCodeConstants.TravelSdk.serviceScope = QrcodeArgumentHelper.getServiceScope()
        RideCodeConstants.TravelSdk.busServiceScope = QrcodeArgumentHelper.getBusServiceScope()
        ConfigHelper.serviceParams = QrcodeArgumentHelper.getRideCodeServiceParams()

        // Must come after the assignments above, or the SDK would start with unset constants.
        initTravelSdk()
    }

    private fun initTravelSdk() {
        val context = BaseApplication.getINSTANCE().applicationContext
        BwtTravelSdk.getInstance().setDebug(BwtAutoModuleRegister.debug)
        // An empty server leaves the SDK's own address in place; it is only overridden when
        // non-empty.
        if (!TextUtils.isEmpty(RideCodeConstants.TravelSdk.server)) {
            BwtTravelSdk.getInstance().setIPAddress(
                    RideCodeConstants.TravelSdk.server)
        }

        BwtTravelSdk.getInstance().initRideSdk(context,
                RideCodeConstants.TravelSdk.appId,
                RideCodeConstants.TravelSdk.apikey,
                RideCodeConstants.TravelSdk.platPublicKey)

        // The lambda captures the application context, so auth can run without an activity.
        BwtTravelSdk.getInstance().registerOnAppAuthCallBack { userId, userMobile, cardId, cardName, back ->
            LogHelper.i("BwtTravelSdk.onAppAuthCallBack, sdk needAuth, then invoke to App.",
                    "travel_sdk_init")
            // false selects the travel SDK path, and back goes in the travel listener slot while
            // the Yi slot is null.
            RegisterSdkHelper.sdkAuth(false, context, cardName, userId, userMobile, cardId, back, null)
        }
    }
}
