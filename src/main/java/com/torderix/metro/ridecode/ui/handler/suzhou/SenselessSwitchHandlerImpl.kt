/*
 * Locates the user after a city list is supplied and compares the located city with the name saved
 * in preferences. When the user has moved between the Suzhou and Shanghai entries (cityId "3205"
 * or "3100"), it asks the view model for the user's transfer status; otherwise it asks the UI
 * handler to show a code-switch dialog. setUpSenselessSwitchEnvironment must run before
 * checkIsSupportSwitchSenseless, because the permission check, location client, view model and UI
 * handler all come from what it stores. The flows collected in initYRCViewModel then drive the
 * rest: transfer status, a single-way check, a confirmation dialog, and a two-leg trip application
 * whose two results are counted before finishing.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.Manifest
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torderix.maplocation.TorderixLatLng
import com.torderix.maplocation.TorderixLocation
import com.torderix.maplocation.LocationCallBack
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.dialog.TripApplyDialog
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandlerImpl
import com.torderix.metro.ridecode.ui.helper.sp.YiSPHelper
import com.torderix.metro.ridecode.ui.utils.getActivity
import com.torderix.metro.ridecode.ui.viewmodel.SenselessTransferViewModel
import com.torderix.metro.tools.BwtPermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge

class SenselessSwitchHandlerImpl : SenselessSwitchHandler {

    private val TAG = "SenselessTransfer"
    private var mContext: Context? = null
    private var yrcUiHandlerImpl: YRCUiHandlerImpl? = null
    /**
     * List entry whose name contains the location's own city name with "市" removed; every fallback
     * switch dialog receives this city.
     */
    internal var yiLocCity: City? = null
    /**
     * List entry whose name contains the city name the view model derives from the location; it
     * picks the dialog wording and decides whether the Shanghai code page opens.
     */
    private var locCity: City? = null
    /**
     * List entry matching the previously saved city name, set only when that name differs from the
     * current one; checkSingleWayTravel uses it to choose the Suzhou or the Shanghai check.
     */
    private var lastLocCity: City? = null
    internal var mSenselessTransferViewModel: SenselessTransferViewModel? = null
    private var cityList: List<City>? = null
    internal var tripApplyDialog: TripApplyDialog? = null
    /**
     * Blocks a second trip dialog, and a second applyTrip call, while one is open; it is cleared
     * on cancel or in closeTripApplyDialog.
     */
    private var isShowTripDialog = false //是否在展示行程
    private var locationBeginTime = 0L

    /**
     * Counts trip-apply results from both merged status flows; the finish step runs when it
     * reaches 2, and closeTripApplyDialog resets it to 0.
     */
    internal var tripApplyFinishNum = 0

    /**
     * 定位成功回调
     */
    private val locationCallBack = LocationCallBack { location ->
        LogHelper.d("定位获取成功：$location", TAG)
        // The elapsed time is only logged; for example, a start at 1000 ms and a callback at 1350
        // ms logs 350.
        val locationEndTime = System.currentTimeMillis()
        val costTime = locationEndTime - locationBeginTime
        LogHelper.d("定位耗时：$costTime", TAG)
        // The location may be null; traverseUsableCities then hands the list to the UI handler's
        // generic traversal.
        checkIsSupportCity(location)
    }

    /**
     * Without fine-location permission it returns before storing the list, so cityList keeps any
     * earlier value and no location request starts.
     */
    override fun checkIsSupportSwitchSenseless(citys: List<City>?) {
        if (!BwtPermissionUtil.checkPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            return
        }
        // Kept in a field because the location result arrives later in the callback;
        // showTripApplyDialog also searches it for the Shanghai entry.
        cityList = citys
        LogHelper.d("触发定位", TAG)
        locationBeginTime = System.currentTimeMillis()
        TorderixLocation.getInstance(mContext).registerLocationCallBack(locationCallBack)
            .startLocation()
    }


    override fun setUpSenselessSwitchEnvironment(
        context: Context?,
        owner: ViewModelStoreOwner,
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        yrcUiHandlerImpl: YRCUiHandlerImpl
    ) {
        mContext = context
        this.yrcUiHandlerImpl = yrcUiHandlerImpl
        // Binds the view model to the owner and launches the flow collectors that react to the
        // view model's results.
        initYRCViewModel(owner, lifecycleCoroutineScope)
    }

    private fun checkIsSupportCity(location: TorderixLatLng?) {
        traverseUsableCities(cityList, location)
    }


    /**
     * Resolves the current and previous cities against the list and decides between the fallback
     * dialog, nothing, or the transfer-status request.
     */
    private fun traverseUsableCities(cities: List<City>?, location: TorderixLatLng?) {
        if (location == null) {
            yrcUiHandlerImpl?.traverseYRCUsableCities(cities)
            return
        }
        // Despite the name, this is the city name for the current location, as derived by the view
        // model.
        val lastCity = mSenselessTransferViewModel?.getCityNameByLocation(location)
        val lastCityName = YiSPHelper.getLastCity()
        LogHelper.d("位置变更： 定位城市名 $lastCity 上次城市名：${lastCityName}", TAG)

        // The saved name is read first and then overwritten, even with null or empty, so the next
        // location compares against this run's value.
        YiSPHelper.setLastCity(lastCity)
        // If the view model yields no name, nothing further happens and no dialog is shown.
        if (!lastCity.isNullOrEmpty()) {
            locCity = cities?.firstOrNull { it.cityName?.contains(lastCity) == true }
            // A null city becomes "", and every non-null name contains "", so yiLocCity falls back
            // to the first entry with a non-null name.
            val currentLocationCity = location?.city?.replace("市", "") ?: ""
            yiLocCity = cities?.firstOrNull { it.cityName?.contains(currentLocationCity) == true }
            // No saved city, as on a first run, goes straight to the switch dialog without any
            // transfer check.
            if (lastCityName.isEmpty()) {
                showSwitchYRCDialog(yiLocCity)
                return
            }
            //当前定位城市和上次存储不同，进行无感切换代码判定
            if (!lastCityName.contains(lastCity)) {
                lastLocCity = cities?.firstOrNull { it.cityName?.contains(lastCityName) == true }
                // A failed lookup is only logged; checkIsSuZhouOrShangHaiCity then sees null and
                // shows the fallback dialog.
                if (lastLocCity == null) {
                    LogHelper.e("上次定位城市查询失败", TAG)
                }
                checkIsSuZhouOrShangHaiCity()
            }
        }
    }

    internal fun showSwitchYRCDialog(locCity: City?) {
        yrcUiHandlerImpl?.showSwitchYRCDialog(locCity)
    }

    /**
     * Launches each block as its own coroutine that runs only while the lifecycle is at least
     * STARTED, passing the scope as the block's receiver.
     */
    private fun launchWhenStarted(
        lifecycleScope: LifecycleCoroutineScope,
        vararg block: suspend CoroutineScope.() -> Unit
    ) {
        block.forEach {
            // each block runs with the lifecycle scope as its receiver
            lifecycleScope.launchWhenStarted { it(lifecycleScope) }
        }
    }

    private fun initYRCViewModel(
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        val model =
            ViewModelProvider(viewModelStoreOwner).get(SenselessTransferViewModel::class.java)
        mSenselessTransferViewModel = model
        if (model != null) {
            // Transfer status true leads to the single-way check; false or null shows the switch
            // dialog.
            launchWhenStarted(lifecycleScope, {
                model.isOpenSenselessTransfer.collect {
                    if (it == true) {
                        checkSingleWayTravel()
                    } else {
                        //未打开无感换乘，弹出打开无感换乘，自动触发弹框
                        showSwitchYRCDialog(yiLocCity)
                    }
                }
            }, {
                // A Suzhou single-way trip opens the transfer dialog marked as coming from Suzhou;
                // no trip falls back to the switch dialog.
                model.hasSuzhouSingleWay
                    .collect {
                        if (it == true) {
                            showSenselessTransferDialog(true)
                        } else {
                            showSwitchYRCDialog(yiLocCity)
                        }
                    }
            }, {
                model.hasShangHaiSingleWay
                    .collect {
                        if (it == true) {
                            showSenselessTransferDialog(false)
                        } else {
                            showSwitchYRCDialog(yiLocCity)
                        }
                    }
            }, {
                // Both trip-apply flows feed one collector. A Suzhou result updates the trip-2 row
                // and a Shanghai result updates trip 1.
                listOf(
                    model.suzhouTripApplyStatus,
                    model.shangHaiTripApplyStatus
                ).merge().collect {
                    if (it != null) {
                        if (it.isSuzhou) {
                            tripApplyDialog?.changeTrip2Status(it.isSuccess, it.isIn)
                        } else {
                            tripApplyDialog?.changeTrip1Status(it.isSuccess, it.isIn)
                        }
                        // Null emissions are not counted. If Suzhou arrives first (count 1) and
                        // Shanghai second (count 2), the Shanghai result's isNoPayWay chooses
                        // between the delayed no-pay-way dialog and the finish step.
                        tripApplyFinishNum++
                        if (tripApplyFinishNum == 2) {
                            if (it.isNoPayWay) {
                                //无绑卡
                                mSenselessTransferViewModel?.beginDelayShowFinishDialog()
                            } else {
                                mSenselessTransferViewModel?.beginFinishTripApply()
                            }

                        }

                    }
                }
            }, {
                // Every emission closes the trip dialog and may open the Shanghai page.
                model.tripApplyFinishStatus
                    .collect {
                        finishTripApply()
                    }
            }, {
                model.noPayWayTimeFinishStatus
                    .collect {
                        showNoPayWayDialog()
                    }
            })
        }
    }

    /**
     * Both the previous and the current city must be Suzhou or Shanghai; the result of
     * getUserTransferStatus comes back through isOpenSenselessTransfer.
     */
    private fun checkIsSuZhouOrShangHaiCity() {
        val lastLocCity = this.lastLocCity
        if (lastLocCity == null || !isSuZhouOrShangHai(lastLocCity)) {
            showSwitchYRCDialog(yiLocCity)
            return
        }
        val locCity = this.locCity
        if (locCity == null || !isSuZhouOrShangHai(locCity)) {
            showSwitchYRCDialog(yiLocCity)
            return
        }
        mSenselessTransferViewModel?.getUserTransferStatus()
    }

    /**
     * A null or non-Suzhou previous city takes the Shanghai branch. When reached through
     * checkIsSuZhouOrShangHaiCity, that previous city is Shanghai.
     */
    internal fun checkSingleWayTravel() {
        val lastLocCity = this.lastLocCity
        if (lastLocCity != null && isSuZhou(lastLocCity)) {
            //上一次定位到苏州
            mSenselessTransferViewModel?.checkSuZhouSingleWay()
        } else {
            //上一次定位为上海
            mSenselessTransferViewModel?.checkShangHaiSingleWay()
        }
    }

    /**
     * btnCentralPosition is the button index that confirms. It is 1 by default and 0 when the
     * located city is Shanghai or Suzhou; for example, Shanghai gives index 0 with its own
     * message.
     */
    internal fun showSenselessTransferDialog(isFromSuzhou: Boolean) {
        val locCity = this.locCity
        LogHelper.d("展示无感换乘弹框${locCity?.cityName}", TAG)
        var dialogMessage =
            "系统检测到您已到达${locCity?.cityName}，是否切换至“苏沪换乘“乘车码使用?"
        var btnCentralPosition = 1
        // With no context, dialogArray stays null.
        val dialogArray = mContext?.resources?.let {
            when {
                locCity == null -> {
                    //搜索不到定位
                    it.getStringArray(R.array.ride_dialog_senseless_transfer)
                }
                isShangHai(locCity) -> {
                    dialogMessage = "检测到您在上海地铁站，是否使用上海地铁乘车码刷码出站"
                    btnCentralPosition = 0
                    it.getStringArray(R.array.ride_dialog_senseless_transfer_sz)
                }
                isSuZhou(locCity) -> {
                    dialogMessage = "检测到您在苏州地铁站，是否使用苏州地铁乘车码刷码出站"
                    btnCentralPosition = 0
                    it.getStringArray(R.array.ride_dialog_senseless_transfer_sh)
                }
                else -> {
                    it.getStringArray(R.array.ride_dialog_senseless_transfer)
                }
            }
        }
        // The confirming index starts the trip application; any other button shows the switch
        // dialog.
        yrcUiHandlerImpl?.showAlertDialog(
            title = "自动触发提示",
            msg = dialogMessage,
            buttons = dialogArray
        ) { _, which ->
            if (which == btnCentralPosition) {
                showTripApplyDialog(isFromSuzhou)
            } else {
                showSwitchYRCDialog(yiLocCity)
            }
        }
    }

    /**
     * Creates the trip dialog once and reuses it, then starts the trip application with the
     * current activity.
     */
    private fun showTripApplyDialog(isFromSuzhou: Boolean) {
        if (isShowTripDialog) {
            return
        }
        mContext?.let {
            if (tripApplyDialog == null) {
                tripApplyDialog = TripApplyDialog(it)
                tripApplyDialog?.show()
                tripApplyDialog?.setOnCancelListener { isShowTripDialog = false }
            } else {
                tripApplyDialog?.show()
            }
            isShowTripDialog = true
            //获取上海地铁station
            val shangHaiCity = cityList?.firstOrNull { city ->
                isShangHai(city)
            }
            mSenselessTransferViewModel?.applyTrip(
                isFromSuzhou,
                if (mContext != null) mContext!!.getActivity() else null,
                shangHaiCity
            )
        }
    }

    /**
     * Opens the code page only when the located city is Shanghai; otherwise it just closes the
     * dialog.
     */
    internal fun finishTripApply() {
        closeTripApplyDialog()
        //开启一码通页面
        val locCity = this.locCity
        if (locCity != null && isShangHai(locCity)) {
            yrcUiHandlerImpl?.openYRCPageByCity(locCity)
        }
    }

    /**
     * Acknowledging the no-pay-way message opens the code page only when the located city is
     * Shanghai.
     */
    internal fun showNoPayWayDialog() {
        closeTripApplyDialog()
        //开启一码通页面提示无绑卡
        yrcUiHandlerImpl?.showAlertDialog(
            msg = mContext?.getString(R.string.ride_code_sh_no_pay_way_error),
            buttons = mContext?.resources?.getStringArray(R.array.ride_dialog_acknowledge)
        ) { _, _ ->
            val locCity = this.locCity
            if (locCity != null && isShangHai(locCity)) {
                yrcUiHandlerImpl?.openYRCPageByCity(locCity)
            }
        }
    }

    /**
     * Resets the guard and the counter so the next application counts its two results from zero.
     */
    private fun closeTripApplyDialog() {
        isShowTripDialog = false
        tripApplyFinishNum = 0
        tripApplyDialog?.dismiss()
    }

    /**
     * Nulling the UI handler turns later dialog and page requests into no-ops through the safe
     * calls.
     */
    override fun onUIDestroy() {
        yrcUiHandlerImpl = null
        TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(locationCallBack)
    }
}

/**
 * 扩展函数：判断是否是苏州、上海
 */
fun isSuZhouOrShangHai(city: City) = city.cityId == "3100" || city.cityId == "3205"

/**
 * Matching is by cityId string equality only, never by city name.
 */
fun isSuZhou(city: City) = city.cityId == "3205"

fun isShangHai(city: City) = city.cityId == "3100"
