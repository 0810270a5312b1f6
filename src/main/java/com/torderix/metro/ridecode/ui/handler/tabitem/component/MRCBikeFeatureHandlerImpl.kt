/*
 * Handles the public-bike entries of the ride-code tab. A module click interceptor routes three
 * item codes to location, trip-record and wallet pages. clickCapturingBike opens a scanner after
 * real-name and location-permission checks, and handleCaptureResult opens a partner web page for
 * the scanned code. initRegistry should run first, since these paths read mContext and scanning
 * needs the launcher. Partner pages get a query string built by fetchPath from user identity,
 * location and an optional QR code, encrypted with AESUtil.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.solvaza.privacy.widget.permission.PermissionManager
import com.torderix.maplocation.DataHelper
import com.torderix.metro.base.trace.TraceManager
import com.torderix.metro.extensions.buildWithHybirdUrl
import com.torderix.metro.extensions.buildWithWKUrk
import com.torderix.metro.ridecode.ui.handler.tabitem.MRCModuleUiHandler
import com.torderix.metro.ridecode.ui.utils.AESUtil
import com.torderix.metro.ridecode.ui.utils.UserCheckUtil
import com.torderix.metro.ridecode.ui.utils.getActivity
import com.torderix.metro.sharedata.UserManager
import com.torderix.router.Router
import com.zxing.activity.CaptureActivity

/**
 * 三方合作业务处理器接口实现
 *
 */
class MRCBikeFeatureHandlerImpl : MRCBikeFeatureHandler {

    /**
     * Both fields are set only by initRegistry; until then they are null and the safe calls below
     * act on nothing.
     */
    private var mContext: Context? = null
    private var mRegistry: ActivityResultLauncher<Intent>? = null

    override fun initRegistry(context: Context?, registryCapture: ActivityResultLauncher<Intent>) {
        mContext = context
        mRegistry = registryCapture
    }

    override fun addModuleInterceptor(handler: MRCModuleUiHandler) {
        handler.addItemClickInterceptor { v ->
            val itemCode = if (v?.utilityCode?.isEmpty() == true) {
                v.itemCode
            } else {
                v?.utilityCode
            }
            // itemCode is used only when utilityCode is an empty string. For example, utilityCode
            // "" with itemCode "BWT_BIKE_MY_WALLET" opens the wallet. A null utilityCode stays
            // null and reaches the else branch, returning false, as do all other codes.
            when (itemCode) {

                //公共自行车：定位
                "BWT_BIKE_BICYCLE_LOCATION" -> {
                    handleBikeLocation()
                    true
                }

                //公共自行车：借还克列表
                "BWT_BIKE_RECORD_LIST" -> {
                    goBikeBorrowRecord()
                    true
                }

                //公共自行车：钱包
                "BWT_BIKE_MY_WALLET" -> {
                    goBikeWallet()
                    true
                }

                else -> false
            }
        }
    }

    override fun clickCapturingBike() {
        // Order is real-name check, then trace event, then fine-location permission. If
        // getActivity yields null, the permission check and the scan are skipped.
        UserCheckUtil.whenUserRealName(mContext, null) {
            TraceManager.onAppEvent("c_click_home_open_the_bike")
            mContext?.getActivity()?.let { activity ->
                PermissionManager.instance.checkPermissionDialog(
                    activity,
                    object : PermissionManager.PermissionCallback {
                        // With no launcher registered, mRegistry is null and the grant launches
                        // nothing.
                        override fun onGranted(permissions: List<String>) {
                            // 授权后执行
                            mRegistry?.launch(
                                Intent(
                                    mContext,
                                    CaptureActivity::class.java
                                )
                            )
                        }

                        // Denial and the empty case are ignored, so the user gets no feedback from
                        // this code.
                        override fun onDenied(permissions: List<String>) {
                            //不做处理

                        }

                        override fun onEmpty(permissions: List<String>) {
                            //不做处理
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
        }
    }

    override fun handleCaptureResult(result: String?) {
        // The encrypted query goes after "?" on the detail page. A null or empty scan result only
        // omits the qrCode parameter.
        val url = "https://h5web.youonbike.com/rentBikeForCooperator/detail?${fetchPath(result)}"
        Router.getInstance().buildWithName("BWTYonganBikeWebPage")
            .withString("url", url)
            .navigation()
    }

    /**
     * 禁停区
     */
    private fun handleBikeLocation() {
        // Same gating as scanning: real-name check, then fine-location permission, before the map
        // opens.
        UserCheckUtil.whenUserRealName(mContext, null) {
            mContext?.getActivity()?.let { activity ->
                PermissionManager.instance.checkPermissionDialog(
                    activity,
                    object : PermissionManager.PermissionCallback {
                        override fun onGranted(permissions: List<String>) {
                            // 授权后执行
                            goBikeLocation()
                        }

                        override fun onDenied(permissions: List<String>) {
                            //不做处理
                        }

                        override fun onEmpty(permissions: List<String>) {
                            //不做处理
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
        }
    }

    /**
     * 禁停区
     */
    private fun goBikeLocation() {
        val location = DataHelper.getLocation(mContext)
        // Longitude comes before latitude in lnglat; for example lng 120.6 and lat 31.3 give
        // lnglat=120.6,31.3.
        val lng = location.longitude
        val lat = location.latitude
        Router.getInstance().buildWithHybirdUrl(
            "https://map.esstation.com/suzhou/roundstation?lnglat=${lng},${lat}"
        )
            .navigation()
    }

    /**
     * 点击借还克列表
     */
    private fun goBikeBorrowRecord() {
        UserCheckUtil.whenUserRealName(mContext, null) {
            // Unlike the wallet and detail pages, the trip record page receives no user or
            // location parameters.
            Router.getInstance().buildWithWKUrk("https://transit.example/bike/trip/render").navigation()
        }
    }

    /**
     * 点击钱包
     */
    private fun goBikeWallet() {
        UserCheckUtil.whenUserRealName(mContext, null) {
            // The wallet uses fetchPath() with no QR code, so its query carries only the user and
            // location fields.
            Router.getInstance().buildWithName("BWTYonganBikeWebPage")
                .withString(
                    "url",
                    "https://h5web.youonbike.com/rentBikeForCooperator/recordList?${fetchPath()}"
                )
                .navigation()
        }
    }

    /**
     * 拼接参数
     *
     * @param result 二维码结果
     */
    private fun fetchPath(result: String? = null): String {
        val location = DataHelper.getLocation(mContext)
        // Without a location, lat and lon default to 0.0 and adCode to an empty string, so the
        // query is still complete.
        var lat = location?.latitude ?: 0.0
        var lon = location?.longitude ?: 0.0
        var adCode: String = if (location != null) location.adCode else ""
        //获取用户信息
        val userInfo = UserManager.getInstance(mContext).getUserInfo()
        // The plaintext is a query string of user name, mobile, ID number, credentialType=0,
        // rentLat, rentLong, adcode and pid. Null user fields become empty values, for example
        // rentLat=31.3&rentLong=120.6.
        return AESUtil.aesEncrypt(
            sSrc = StringBuilder().apply {
                append(
                    "userName=${userInfo.userName ?: ""}&mobile=${userInfo.mobile ?: ""}" +
                            "&credentialNo=${userInfo.idNo ?: ""}&credentialType=0" +
                            "&rentLat=${lat}&rentLong=${lon}&adcode=${adCode}&pid=PARTNER_ID_PLACEHOLDER"
                )
                if (result.isNullOrEmpty().not()) {
                    // The scanned text is URI-encoded so that any & or = inside it stays one
                    // qrCode value after decryption.
                    append("&qrCode=${Uri.encode(result.orEmpty())}")
                }
            }.toString(),
            sKey = "AES_KEY_PLACEHOLDER",
            ivParameter = "AES_IV_PLACEHOLDER"
        )
    }
}
