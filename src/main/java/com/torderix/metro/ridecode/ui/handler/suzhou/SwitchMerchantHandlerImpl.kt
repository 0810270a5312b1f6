/*
 * Listens on EventBus for a tab-switch event to "ridecode", records a trace click and, once set
 * up, queries the user's payment switch list. When either the bound-card list or the agreement
 * list is non-empty, it shows a dialog whose button 1 routes to the pay-manager page.
 * setupSwitchMerchantEnvironment enables the check, stores the context, gives exec0 its coroutine
 * scope and registers the subscriber; handleSwitchOnDestroy unregisters it.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.app.Dialog
import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope

import com.torderix.metro.eventtracking.BwtTraceManager
import com.torderix.metro.eventtracking.entity.BwtTraceEvent
import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.metro.ridecode.ui.api.MsxAccountApi
import com.torderix.metro.ridecode.ui.entity.request.QueryPaymentRequest
import com.torderix.metro.ridecode.ui.helper.DialogHelper
import com.torderix.metro.ridecode.ui.helper.prefixClick
import com.torderix.metro.sharedata.event.CommBizEvent
import com.torderix.router.RouteConsts
import com.torderix.router.Router

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SwitchMerchantHandlerImpl : SwitchMerchantHandler, ICoroutineScope by CoroutineScopeDelegate() {

    // 自动切码的开关
    private var isEnable = false
    private var context: Context? = null
    /**
     * Event key compared in onReceiveTabSwitch; only the content "ridecode" triggers the check.
     */
    private val tabSwitchKey = "BWTTabSwith"
    private var dialog: Dialog? = null

    override fun setupSwitchMerchantEnvironment(context: Context?, scope: LifecycleCoroutineScope) {
        // 加载数据入口
        isEnable = true
        this.context = context
        // exec0 runs the request in this scope, so the scope must be set before any event arrives.
        setCoroutineScope(scope)
        // EventBus throws if the same subscriber registers twice, so a second setup before
        // handleSwitchOnDestroy fails.
        EventBus.getDefault().register(this)
    }


    override fun handleSwitchOnDestroy() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTabSwitch(event: CommBizEvent?) {
        if (event?.key == tabSwitchKey && event.content.equals("ridecode")) {
            // The trace is recorded even while the handler is not enabled.
            BwtTraceManager.addEvent(BwtTraceEvent("ride_code".prefixClick()))
            if (isEnable.not()) return
            checkIsNeedSwitch()
        }
    }

    private fun checkIsNeedSwitch() {
        exec0(MsxAccountApi.getUserSwitchList(QueryPaymentRequest("00"))) {
            val channel = it?.result
            // A null result leaves both lists null, and isNullOrEmpty is then true, so no dialog
            // appears.
            if (!channel?.bind_card_info_list.isNullOrEmpty() || !channel?.agreenment_info_list.isNullOrEmpty()) {
                // 显示弹框，并跳转至MSX切换界面
                showWaringDialog()
            }
        }
    }

    private fun showWaringDialog() {
        // Built once and reused; if the context is null at that time, dialog stays null, nothing
        // shows, and the next call retries.
        if (dialog == null) {
            dialog = context?.let {
                DialogHelper.createSwitchMerchantDialog(it) { _, which ->
                    if (which == 1) {
                        Router.getInstance()
                            .buildWithUrl(RouteConsts.URL_PAY_MANAGER)
                            .navigation(context)
                    }
                }
            }
        }
        // Prevents stacking the same dialog when several events arrive while it is visible.
        if (dialog?.isShowing != true) {
            dialog?.show()
        }
    }

}
