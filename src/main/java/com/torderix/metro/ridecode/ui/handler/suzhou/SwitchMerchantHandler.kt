/*
 * Declares setup of the payment-channel switch environment with a context and scope, and the
 * teardown called on destroy.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope

/**
 * 切换支付通道处理逻辑
 */
interface SwitchMerchantHandler {
    /**
     * 切换支付通道环境
     */
    fun setupSwitchMerchantEnvironment(context: Context?, scope: LifecycleCoroutineScope)


    fun handleSwitchOnDestroy()
}
