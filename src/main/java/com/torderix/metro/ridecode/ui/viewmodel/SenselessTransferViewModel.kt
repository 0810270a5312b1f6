/*
 * Checks whether the user has seamless transfer enabled and whether Suzhou or Shanghai holds an
 * entry-only trip, then applies to back-fill that trip in both cities. Each outcome goes out on a
 * shared flow with no replay, so a value emitted while nothing collects is lost. The two
 * single-way checks cache their responses, and applyTrip reads them. Both checks should therefore
 * finish first, or tripNo and the time limits go out as null. Suzhou applies through exec1,
 * Shanghai through an SDK callback, and both results arrive independently.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.torderix.maplocation.TorderixLatLng
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.ui.api.MsxAccountApi
import com.torderix.metro.ridecode.ui.entity.TripApplyStatus
import com.torderix.metro.ridecode.ui.entity.request.SuZhouTripApplyRequest
import com.torderix.metro.ridecode.ui.entity.response.ShangHaiSingleWayResponse
import com.torderix.metro.ridecode.ui.entity.response.SuzhouSingleWayResponse
import com.torderix.metro.ridecode.ui.utils.BaiduMapUtils
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.BwtToast
import com.torderix.yisdk.BuDengCallback
import com.torderix.yisdk.BwtYiiSdk
import com.torderix.yisdk.RequestBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 无感换乘页面ViewModel
 *
 */
class SenselessTransferViewModel : BaseViewModel() {

    //是否开通了无感换乘
    val isOpenSenselessTransfer: MutableSharedFlow<Boolean> = MutableSharedFlow()

    //是否有苏州单边
    val hasSuzhouSingleWay: MutableSharedFlow<Boolean> = MutableSharedFlow()

    //是否有上海单边
    val hasShangHaiSingleWay: MutableSharedFlow<Boolean> = MutableSharedFlow()

    //苏州是否申请补登成功
    val suzhouTripApplyStatus: MutableSharedFlow<TripApplyStatus> = MutableSharedFlow()

    //上海是否申请补登成功
    val shangHaiTripApplyStatus: MutableSharedFlow<TripApplyStatus> = MutableSharedFlow()

    //申请补登3s倒计时完成
    val tripApplyFinishStatus: MutableSharedFlow<Boolean> = MutableSharedFlow()

    //延迟1秒倒计时完成
    val noPayWayTimeFinishStatus: MutableSharedFlow<Boolean> = MutableSharedFlow()

    /**
     * Set only when the Shanghai check reports hasIn true; both apply methods read its
     * outTimeLimit.
     */
    private var shangHaiSingleWayResponse: ShangHaiSingleWayResponse? = null
    /**
     * Set only when the Suzhou check reports hasIn true; supplies tripNo and outTimeLimit for
     * applyTrip.
     */
    private var suzhouSingleWayResponse: SuzhouSingleWayResponse? = null
    /**
     * Cleared at the start of applyTrip and set by certain Shanghai failure codes; every
     * TripApplyStatus carries its value at emit time, so a Suzhou result emitted before the
     * Shanghai failure still carries false.
     */
    var isShQrCodeNoWay: Boolean = false

    /**
     * Direction codes sent in both cities' requests: IN when that city records the entry, OUT when
     * it records the exit.
     */
    private val IN = "01"
    private val OUT = "02"
    /**
     * Compared against city names with the "市" suffix removed, as getCityNameByLocation produces
     * them.
     */
    private val SHANGHAI_CITY = "上海"

    private val TAG = "SenselessTransfer"

    /**
     * 获取用户无感换乘开通状态，返回null时视为未开通
     */
    fun getUserTransferStatus() {
        LogHelper.i("请求无感换乘开通状态...", TAG)
        // Only status 1 emits true; a null result or any other status emits false, while the error
        // path emits nothing.
        exec1(MsxAccountApi.getUserTransfer(), { result ->
            LogHelper.i("请求无感换乘开通状态 返回：${result?.result?.toString()}", TAG)
            val status = result?.result?.status
            if (result != null && status != null && status == 1) {
                isOpenSenselessTransfer.emit(true)
            } else {
                isOpenSenselessTransfer.emit(false)
            }
        }, { exception ->
            if (exception != null && exception.handled == false) {
                LogHelper.e(
                    "请求无感换乘开通状态 错误码：${exception.code}, 错误信息:${exception.message}",
                    TAG
                )
                BwtToast.showLong(exception.message)
            }
        })
    }

    /**
     * 查询单边进站交易信息(苏州)
     */
    fun checkSuZhouSingleWay() {
        LogHelper.i("请求苏州单边...")
        exec1(MsxAccountApi.checkSuzhouSingleTrip(), { result ->
            LogHelper.i("请求苏州单边 返回：${result?.result?.toString()}", TAG)
            // A false or null result emits false but leaves any earlier cached response in place.
            if (result != null && result.result?.hasIn == true) {
                suzhouSingleWayResponse = result.result
                hasSuzhouSingleWay.emit(true)
            } else {
                hasSuzhouSingleWay.emit(false)
            }
        }, { exception ->
            if (exception != null && exception.handled == false) {
                LogHelper.e(
                    "请求苏州单边 错误码：${exception.code}, 错误信息:${exception.message}",
                    TAG
                )
                BwtToast.showLong(exception.message)
            }
        })
    }

    /**
     * 查询单边进站交易信息(上海)
     */
    fun checkShangHaiSingleWay() {
        LogHelper.i("请求上海单边...", TAG)
        exec1(MsxAccountApi.checkShangHaiSingleTrip(), { result ->
            LogHelper.i("请求上海单边  返回：${result?.result?.toString()}", TAG)
            // Mirrors the Suzhou check: caching happens only on hasIn true, and an earlier cached
            // response survives a false result.
            if (result == null || result.result?.hasIn != true) {
                hasShangHaiSingleWay.emit(false)
            } else {
                hasShangHaiSingleWay.emit(true)
                shangHaiSingleWayResponse = result.result
            }
        }, { exception ->
            if (exception != null && exception.handled == false) {
                LogHelper.e(
                    "请求上海单边 错误码：${exception.code}, 错误信息:${exception.message}",
                    TAG
                )
                BwtToast.showLong(exception.message)
            }
        })
    }

    /**
     * 首先调用苏州补登再调用上海补登接口
     * @param isFromSuzhou 是否是从苏州进站
     * @param city 当前选择的城市
     */
    fun applyTrip(isFromSuzhou: Boolean, activity: Activity?, city: City?) {
        // Reset so the flag reflects only this attempt's Shanghai failure.
        isShQrCodeNoWay = false
        // The cities take opposite directions. With isFromSuzhou = true, Suzhou applies OUT using
        // its own tripNo and outTimeLimit, and Shanghai applies IN using the Suzhou outTimeLimit.
        // Both requests start without waiting on each other.
        applySuZhouSingleTrip(!isFromSuzhou)
        applyShangHaiSingleTrip(activity, isFromSuzhou, city)
    }

    /**
     * 申请补登(苏州)
     */
    private fun applySuZhouSingleTrip(isIn: Boolean) {
        LogHelper.i("申请苏州补登...", TAG)
        val sICardIds = "01"
        // A trip number is only sent when Suzhou records the exit, since only then is the Suzhou
        // trip the one being closed.
        val tripNo: String? = if (!isIn) suzhouSingleWayResponse?.tripNo else null
        // When Suzhou records the entry, the trip started in Shanghai, so that city's cached limit
        // is used; otherwise Suzhou's own.
        val outTimeLimit = when (isIn) {
            true -> shangHaiSingleWayResponse?.outTimeLimit
            else -> suzhouSingleWayResponse?.outTimeLimit
        }
        val request = SuZhouTripApplyRequest(sICardIds, if (isIn) IN else OUT, tripNo, outTimeLimit)
        exec1(MsxAccountApi.suzhouTripApply(request), { result ->
            if (result != null && result.result == true) {
                LogHelper.i("申请苏州补登 成功", TAG)
                // The second argument is true for Suzhou results and false for Shanghai ones,
                // which lets a collector tell the two apart.
                suzhouTripApplyStatus.emit(TripApplyStatus(true, true, isIn, isShQrCodeNoWay))
            } else {
                LogHelper.e("申请苏州补登 失败", TAG)
                suzhouTripApplyStatus.emit(TripApplyStatus(false, true, isIn, isShQrCodeNoWay))
            }
        }, { exception ->
            if (exception != null && exception.handled == false) {
                LogHelper.e(
                    "申请苏州补登 错误码：${exception.code}, 错误信息:${exception.message}",
                    TAG
                )
                BwtToast.showLong(exception.message)
            }
            // Unlike the status queries, the error path still emits a failure, so the page always
            // receives a Suzhou result.
            suzhouTripApplyStatus.emit(TripApplyStatus(false, true, isIn, isShQrCodeNoWay))
        })
    }

    /**
     * 上海申请补登
     */
    private fun applyShangHaiSingleTrip(activity: Activity?, isIn: Boolean, city: City?) {
        LogHelper.i("申请上海补登...", TAG)
        val userInfo = UserManager.getInstance(activity).userInfo
        val outDate = when (isIn) {
            true -> suzhouSingleWayResponse?.outTimeLimit
            else -> shangHaiSingleWayResponse?.outTimeLimit
        }
        // Missing city fields are sent as empty strings rather than null.
        val requestBean = RequestBean(
            activity,
            city?.cityName ?: "",
            userInfo.mobile,
            userInfo.userId,
            city?.cardId ?: "",
            city?.cityId ?: "",
            if (isIn) IN else OUT,
            outDate,
            object : BuDengCallback {
                override fun onSuccess() {
                    LogHelper.i("申请上海补登成功", TAG)
                    // The SDK callback runs outside any coroutine and emit suspends, so the emit
                    // is launched in viewModelScope.
                    viewModelScope.launch {
                        shangHaiTripApplyStatus.emit(TripApplyStatus(true, false, isIn, isShQrCodeNoWay))
                    }
                }

                override fun onFail(code: String?, errorMessage: String?) {
                    LogHelper.e("申请上海补登 错误码：${code}, 错误信息:${errorMessage}", TAG)
                    viewModelScope.launch {
                        // These two codes set the flag before emitting, so this failure status
                        // carries true; it stays true until the next applyTrip.
                        if (code == "80002" || code == "1110") {
                            isShQrCodeNoWay = true
                        }
                        shangHaiTripApplyStatus.emit(TripApplyStatus(false, false, isIn, isShQrCodeNoWay))
                    }
                }
            })
        // Starts the SDK request; the outcome arrives only through the callback above.
        BwtYiiSdk.getInstance().buDengSH(requestBean)
    }

    /**
     * 开启延迟三秒钟的倒计时
     */
    fun beginFinishTripApply() {
        // If the ViewModel is cleared within the 3 s, the coroutine is cancelled and nothing is
        // emitted.
        viewModelScope.launch {
            delay(3000)
            tripApplyFinishStatus.emit(true)
        }
    }

    /**
     * 开启延迟一秒类的倒计时
     */
    fun beginDelayShowFinishDialog() {
        viewModelScope.launch {
            delay(1000)
            noPayWayTimeFinishStatus.emit(true)
        }
    }

    /**
     * 根据定位获取城市名称
     */
    fun getCityNameByLocation(bwtLocation: TorderixLatLng?): String {
        // A null location gives "", and a special station gives Shanghai. Otherwise every "市" is
        // removed, e.g. "苏州市" becomes "苏州", and a null city also gives "".
        return if (bwtLocation == null) {
            ""
        } else if (isSHSpecialStation(bwtLocation)) {
            SHANGHAI_CITY
        } else {
            bwtLocation.city?.replace("市", "") ?: ""
        }
    }

    /**
     * 是上海的特殊站点
     */
    private fun isSHSpecialStation(bwtLocation: TorderixLatLng): Boolean {
        val currentSite = bwtLocation

        val target = arrayOf(
            BaiduMapUtils.SpecialSite.huaQiaoStation,
            BaiduMapUtils.SpecialSite.guangmingRoadStation,
            BaiduMapUtils.SpecialSite.zhaofengRoadStation
        )

        var minSite: BaiduMapUtils.SenselessSwitchSite? = null

        // The loop stops at the first station within its own maxDistance, so minSite holds the
        // first match, not necessarily the closest. getDistance takes longitude before latitude.
        for (site in target) {
            val distance = BaiduMapUtils.getDistance(
                currentSite.longitude,
                currentSite.latitude,
                site.lng1,
                site.lat1
            )
            if (distance <= site.maxDistance) {
                minSite = site
                break
            }
        }
        val isSpecialStation = minSite != null

        LogHelper.d("是否是特殊站点$isSpecialStation", TAG)
        return isSpecialStation
    }
}
