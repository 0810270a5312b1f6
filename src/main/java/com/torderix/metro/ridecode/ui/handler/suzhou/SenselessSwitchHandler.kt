package com.torderix.metro.ridecode.ui.handler.suzhou

import android.content.Context

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner

import com.torderix.metro.ridecode.core._data.entity.result.City
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandlerImpl

/**
 * 苏州畅行通乘车码 无感切码
 */
interface SenselessSwitchHandler {
    /**
     * 检测苏州城市是否支持无感切码
     */
    fun checkIsSupportSwitchSenseless(citys: List<City>?)
    /**
     * 无感切码
     */
    fun setUpSenselessSwitchEnvironment(context: Context?, owner: ViewModelStoreOwner, scope: LifecycleCoroutineScope, yrcUiHandlerImpl: YRCUiHandlerImpl)

    /**
     * 主动销毁
     */
    fun onUIDestroy()
}
