/*
 * Decides, for an eligible user, whether to offer switching the ride code to another city, and
 * opens the ride code page for the chosen city. Callers turn on the shared flag, then call
 * checkIsSupportCity or checkYRCInCurrentCity; both fetch the city list from YRCCityHandler, and
 * the list goes either to SenselessSwitchHandlerImpl or into a cache before a one-shot location
 * request. onReceiveLocation matches the located city against the cached list and shows a
 * confirmation alert. Each public entry stores its context in mContext, which the dialogs, the
 * location client and the page launch use later.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner
import com.torderix.maplocation.TorderixLatLng
import com.torderix.maplocation.TorderixLocation
import com.torderix.maplocation.LocationCallBack
import com.torderix.metro.base.mvp.BaseView
import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.CityHelper.CityCode
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.core.sdk.YRCCityHandler
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.ridecode.ui.dialog.CityListDialog
import com.torderix.metro.ridecode.ui.dialog.CityListSuzhouDialog
import com.torderix.metro.ridecode.ui.handler.suzhou.SenselessSwitchHandler
import com.torderix.metro.ridecode.ui.handler.suzhou.SenselessSwitchHandlerImpl
import com.torderix.metro.ridecode.ui.handler.suzhou.isSuZhou
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.tools.BwtPermissionUtil
import com.torderix.metro.uikit.dialog.BwtAlertDialog

class YRCUiHandlerImpl : YRCUiHandler, SenselessSwitchHandler, LocationCallBack {
    private val TAG: String = "SenselessTransfer"
    /**
     * Built on the first showYRCDialog call that has a non-null context and reused afterwards, so
     * a later call with a different context still shows the dialog built from the first one.
     */
    private var mCityListDialog: Dialog? = null
    private var mContext: Context? = null
    /**
     * True while the switch prompt is up; blocks a second prompt until a button of the first is
     * clicked.
     */
    private var isShowYiDialog: Boolean = false
    private var mBwtAlertDialog: BwtAlertDialog? = null
    /**
     * Cities from the last list fetch, kept so that onReceiveLocation, which runs later, can match
     * the located city against them.
     */
    private var cityList: List<City>? = null

    companion object {
        /**
         * Lives in the companion, so toggleYRCFeature on one instance enables or disables every
         * instance; isYRCEnabled reads it by its qualified name because a local variable there
         * shadows it.
         */
        var isEnabled: Boolean = false
    }

    override fun toggleYRCFeature(enable: Boolean) {
        isEnabled = enable
    }

    override fun initYRCViewModel(
        context: Context?,
        owner: ViewModelStoreOwner,
        lifecycleCoroutineScope: LifecycleCoroutineScope
    ) {
        // Passes this instance along so the senseless-switch handler can call back into it.
        setUpSenselessSwitchEnvironment(context, owner, lifecycleCoroutineScope, this)
    }

    override fun checkIsSupportCity(context: Context?) {
        mContext = context
        // The context is stored before the eligibility check, so even a rejected call replaces the
        // context used by later dialogs and location calls.
        if (!isYRCEnabled()) {
            return
        }
        YRCCityHandler.addCitiesListener(false, object : YRCCityHandler.IOnCityListCallbackListener {
            override fun onSuccess(list: MutableList<City>?) {
                handleSupportCity(list)
            }

            // Failures are dropped: no switch logic runs and nothing is retried.
            override fun onFail(errorCode: String?, errorMsg: String?) {}

        })

    }

    private fun handleSupportCity(list: List<City>?) {
        // A config switch picks the path: the silent switch handler when it is on, otherwise the
        // location-based prompt.
        if (ConfigHelper.featureSuzhouSwitchCode()) {
            //苏州静默切换逻辑模块
            checkIsSupportSwitchSenseless(list)
        } else { // 原有关于Dialog功能
            //遍历可用城市
            traverseYRCUsableCities(list)
        }

    }

    override fun showYRCDialog(context: Context?) {
        mContext = context
        if (!isYRCEnabled()) {
            return
        }
        if (mCityListDialog == null) {
            mCityListDialog = when {
                // With no context no dialog is built and mCityListDialog stays null, so the next
                // call tries again.
                mContext == null -> null
                CityHelper.isSuZhou() -> {
                    CityListSuzhouDialog(mContext!!) { city, code ->
                        if (code != 0) openYRCPageByCity(city)
                    }
                }
                else -> CityListDialog(mContext!!) { city, code ->
                    if (code != 0) openYRCPageByCity(city)
                }
            }
        }
        mCityListDialog?.let {
            if (!it.isShowing) {
                // Only the non-Suzhou dialog is asked to refresh its city before each show.
                if (it is CityListDialog) {
                    it.onUpdateCity()
                }
                it.show()
                val dialogWindow = it.window
                // Full width and wrapped height are applied every time the dialog is shown.
                dialogWindow?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun checkYRCInCurrentCity(context: Context?) {
        mContext = context
        if (!isYRCEnabled()) {
            return
        }
        YRCCityHandler.addCitiesListener(
            false,
            object : YRCCityHandler.IOnCityListCallbackListener {
                override fun onSuccess(cities: MutableList<City>?) {
                    // Unlike checkIsSupportCity, this always goes to the location-based prompt,
                    // whatever the config switch says.
                    traverseYRCUsableCities(cities)
                }

                override fun onFail(errorCode: String?, errorMsg: String?) {}

            })
    }

    @SuppressLint("MissingPermission")
    fun traverseYRCUsableCities(list: List<City>?) {
        cityList = list
        // Without fine location permission the method stops after caching the list; no location is
        // requested and no prompt follows.
        if (!BwtPermissionUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }
        // Registering before starting ensures the first fix reaches onReceiveLocation.
        TorderixLocation.getInstance(mContext).registerLocationCallBack(this)
        TorderixLocation.getInstance(mContext).startLocation()
    }

    override fun onReceiveLocation(torderixLatLng: TorderixLatLng?) {
        // Unregisters at once, so each started location request is handled only once.
        TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(this)
        // Strips the city suffix character; for example, a located city of 合肥市 becomes 合肥, which
        // is then matched by substring.
        val currentCityName = torderixLatLng?.city?.replace("市", "")
        val currCityName = CityManager.getCurrCityName()
        if (currentCityName.isNullOrEmpty()) {
            return
        }
        if (currCityName.isNullOrEmpty()) {
            return
        }
        //已在定位城市，无需切换
        if (currCityName.contains(currentCityName)) {
            return
        }
        cityList?.let {
            if (it.isNotEmpty()) {
                for (item in it) {
                    // The first listed city whose name contains the located name wins; later
                    // matches are ignored.
                    if (item.cityName?.contains(currentCityName) == true) {
                        //去切换城市
                        showSwitchYRCDialog(item)
                        break
                    }
                }
            }
        }
    }

    private fun isYRCEnabled(): Boolean {
        var isEnabled = false
        // Any of three conditions makes the user eligible: logged in and real-name verified,
        // current city id is Hefei with business opened, or ride code opened.
        if ((UserHelper.isLogin() && UserHelper.isRealName())
            || (CityManager.getCurrCityId() == CityCode.HEFEI && UserHelper.isOpenBusiness())
            || UserHelper.isRideCodeOpen()
        ) {
            isEnabled = true
        }
        //非合肥城市：用户登录、实名且已开通乘车码时可用
        isEnabled =
            if (!CityHelper.isHefei() && UserHelper.isLogin() && UserHelper.isRealName() && UserHelper.isRideCodeOpen()) {
                true
            } else isEnabled
        // Eligibility alone is not enough; the shared flag from toggleYRCFeature must also be on.
        return isEnabled && YRCUiHandlerImpl.isEnabled
    }

    internal fun showSwitchYRCDialog(cityEntity: City?) {
        // Suzhou cities never get this prompt.
        if (cityEntity?.let { isSuZhou(it) } == true) {
            return
        }
        LogHelper.d("展示易行旧弹框${cityEntity?.cityName}", TAG)
        if (cityEntity == null || cityEntity.cityName?.isEmpty() == true) {
            return
        }
        if (isShowYiDialog) {
            return
        }
        val msg: String = "检测到您当前位置为【${cityEntity.cityName}】，是否为您切换到${cityEntity.cityName}乘车码？"

        // Set before showing, so a location fix that arrives while the prompt is open is ignored.
        isShowYiDialog = true
        showAlertDialog(
            msg = msg,
            buttons = mContext?.resources?.getStringArray(R.array.ride_dialog_change_city)
        ) { context, which ->
            isShowYiDialog = false
            // Button index 1 confirms and opens the ride code page; any other index only clears
            // the guard.
            if (which == 1) {
                openYRCPageByCity(cityEntity)
            }
        }
    }

    internal fun showAlertDialog(
        title: CharSequence? = null,
        msg: CharSequence?,
        buttons: Array<out CharSequence>?,
        callback: BaseView.OnAlertDialogCallback?
    ) {
        // A prompt still on screen is dismissed and replaced, so only the newest alert stays.
        if (mBwtAlertDialog != null && mBwtAlertDialog?.isShowing == true) {
            mBwtAlertDialog?.dismiss()
            mBwtAlertDialog = null
        }
        mBwtAlertDialog = BwtAlertDialog.Builder(mContext)
            .setTitle(title)
            .setMessage(msg)
            .setButtons(buttons) { dialog, which ->
                callback?.onClick(mContext, which)
            }.create()
        mBwtAlertDialog?.show()
    }

    internal fun openYRCPageByCity(cityEntity: City?) {
        //获取card数据
        val card = cityEntity?.cardEntity
        //跳转页面
        if (card != null && mContext != null && cityEntity != null) {
            YRCCityHandler.openRideCodePageByCity(
                mContext,
                cityEntity.cityId,
                cityEntity.cityName,
                cityEntity.cardId,
                cityEntity.cardName,
                card.serviceScope,
                ""
            )
        }
    }

    /**
     * Created with the instance; every senseless-switch call below forwards to it.
     */
    private val senselessSwitchHandlerImpl = SenselessSwitchHandlerImpl()
    override fun checkIsSupportSwitchSenseless(list: List<City>?) {
        senselessSwitchHandlerImpl.checkIsSupportSwitchSenseless(list)
    }

    override fun onUIDestroy() {
        // No context means no check ran, so nothing was registered (getInstance(null) would throw).
        mContext?.let { TorderixLocation.getInstance(it).unRegisterLocationCallBack(this) }
        senselessSwitchHandlerImpl.onUIDestroy()
    }

    override fun setUpSenselessSwitchEnvironment(
        context: Context?,
        owner: ViewModelStoreOwner,
        scope: LifecycleCoroutineScope,
        yrcUiHandlerImpl: YRCUiHandlerImpl,
    ) {
        senselessSwitchHandlerImpl.setUpSenselessSwitchEnvironment(
            context,
            owner,
            scope,
            yrcUiHandlerImpl
        )
    }

}
