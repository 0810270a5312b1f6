/*
 * Turns app-wide EventBus events about pushes, login state, cards, web-page notices and payment
 * order into cache clearing and into emissions on two shared flows that the UI can collect. The
 * view model registers itself when created and unregisters in onCleared, so its handlers run only
 * during its lifetime, and always on the main thread. Most handlers call clearCache before
 * refreshCode, so SDK and stored ride-code data are already cleared when the refresh request is
 * emitted.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.torderix.jsbridge.entity.NativeEventEntity
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.basebiz.CommBizManager
import com.torderix.metro.logger.Logger
import com.torderix.metro.mvvm.BaseViewModel
import com.torderix.metro.ridecode.core.handler.RiskVerifyHandlerImpl
import com.torderix.metro.ridecode.core.helper.CityHelper
import com.torderix.metro.ridecode.core.helper.ConfigHelper
import com.torderix.metro.ridecode.core.helper.LogHelper
import com.torderix.metro.ridecode.core.helper.RideCodeDataHelper
import com.torderix.metro.ridecode.core.helper.UserHelper
import com.torderix.metro.ridecode.ui.entity.RideCodeNotifyEntity
import com.torderix.metro.ridecode.ui.entity.eventbus.ClearValidateInfoEvent
import com.torderix.metro.ridecode.ui.entity.eventbus.UpdatePaySequenceEvent
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.metro.sharedata.event.LoginSuccEvent
import com.torderix.metro.sharedata.event.LogoutEvent
import com.torderix.metro.sharedata.event.PushEvent
import com.torderix.metro.sharedata.event.TokenOverdueEvent
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent
import com.torderix.newsdk.qrcode.BwtTravelSdk
import com.torderix.yisdk.BwtYiiSdk
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventViewModel : BaseViewModel() {
    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Carries a delay value for the collector to refresh the ride code with; refreshCode always
     * sends 0 from the shown callers. With the default of no replay and no buffer, a value emitted
     * while nothing collects is dropped, not queued.
     */
    private val _refreshFlow = MutableSharedFlow<Long>()
    val refreshFlow = _refreshFlow as SharedFlow<Long>

    /**
     * Emits true each time a screenshot event arrives; nothing here ever emits false.
     */
    private val _screenShotWarningFlow = MutableSharedFlow<Boolean>()
    val screenShotWarningFlow = _screenShotWarningFlow as SharedFlow<Boolean>

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceivePush(event: PushEvent) {
        Logger.d("Ride", javaClass.simpleName, "onEventReceivePush", "receive ride push event，type = ${event.type}")
        // Only type 1 requests a refresh. onEventClearCache subscribes to the same PushEvent and
        // acts on type 10, so every push reaches both handlers.
        if (event.type == 1) {
            refreshCode()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnBindCardEvent(event: CommBizEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventComm(event: CommBizEvent) {
        // Keys not listed here are ignored.
        when (event.key) {
            "ScreenShot" -> {
                screenShotWarning()
            }
            "unBindCard" -> {
                clearCache()
            }
            "BWTWebviewNativeNotify" -> {
                handleWebViewNotify(event)
            }
            "BWTNativeUpdateUserInfo" -> {
                CommBizManager.getInstance().refreshUserInfoAsync(BaseApplication.getINSTANCE())
                // Dalian gets a second user-info refresh 5000 ms after the first. The Handler is
                // built on the main thread because this subscriber runs in ThreadMode.MAIN.
                if (CityHelper.isDalian()) {
                    // Refresh once more after a delay
                    Handler().postDelayed({
                        CommBizManager.getInstance().refreshUserInfoAsync(BaseApplication.getINSTANCE())
                    }, 5000)
                }
            }
            "BWTClearRefreshCode" -> {
                clearCache()
                refreshCode()
            }
            "BWTTorderixTicket" -> {
                // Clears only the two SDK caches, not the stored ride-code data, and only when the
                // event has no content and multi-channel config is on.
                if (TextUtils.isEmpty(event.content) && ConfigHelper.isMultiChannel()) {
                    clearSdkCache()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoRefreshEvent(event: UserInfoRefreshEvent) {
        refreshCode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccEvent) {
        // Login clears caches and saves the app version but emits no refresh, unlike logout, token
        // expiry and the other clearing events below.
        RiskVerifyHandlerImpl.isShowSingleWayLimit = true
        clearCache()
        RideCodeDataHelper.saveAppVersion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        clearCache()
        refreshCode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTokenOverdueEvent(event: TokenOverdueEvent) {
        clearCache()
        refreshCode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClearCache(event: PushEvent) {
        if (event.type == 10) {
            clearCache()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearValidate(event: ClearValidateInfoEvent) {
        clearCache()
        refreshCode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePaySequence(event: UpdatePaySequenceEvent) {
        clearCache()
        refreshCode()
    }

    private fun refreshCode(delayTime: Long = 0) {
        // The emission is launched in viewModelScope because emit can suspend. The coroutine is
        // cancelled with the view model, which drops a pending emission.
        viewModelScope.launch {
            _refreshFlow.emit(delayTime)
        }
    }

    private fun screenShotWarning() {
        viewModelScope.launch {
            _screenShotWarningFlow.emit(true)
        }
    }

    private fun clearCache() {
        // SDK caches are cleared first, then the stored ride-code data.
        clearSdkCache()
        clearSpCache()
    }

    private fun clearSpCache() {
        RideCodeDataHelper.clear()
    }

    private fun clearSdkCache() {
        BwtYiiSdk.getInstance().clearCache()
        BwtTravelSdk.getInstance().clearCache()
    }

    private fun handleWebViewNotify(event: CommBizEvent) {
        // event.content holds JSON whose result field must itself be a JSON string. Only type
        // BWTRideCode is handled, and only the open and close events act.
        val nativeEventEntity = Gson().fromJson(event.content, NativeEventEntity::class.java)
        if (nativeEventEntity != null && "BWTRideCode" == nativeEventEntity.type) {
            try {
                // If result is not a String, the cast throws and the catch below only prints the
                // trace.
                val rideCodeNotifyEntity = Gson().fromJson(nativeEventEntity.result as String, RideCodeNotifyEntity::class.java)
                if ("BWTRideCodeOpen" == rideCodeNotifyEntity.event) {
                    handingAfterUpdateService(true)
                } else if ("BWTRideCodeClose" == rideCodeNotifyEntity.event) {
                    handingAfterUpdateService(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the new open state, asks for fresh user info, then clears caches and requests a
     * ride-code refresh, in that order.
     */
    private fun handingAfterUpdateService(on: Boolean = false) {
        LogHelper.e("乘车服务${if (on) "开通" else "关闭"}成功，更新开通状态，清除缓存", "BWTRideCodeClose")
        UserHelper.setOpenRideCodeAndSave(on)
        CommBizManager.getInstance().refreshUserInfoAsync(BaseApplication.getINSTANCE())
        clearCache()
        refreshCode()
    }
}
