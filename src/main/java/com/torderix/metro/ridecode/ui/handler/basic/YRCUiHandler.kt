/*
 * Declares what a screen calls to run ride-code city features: setup with a lifecycle scope,
 * city-support checks, the city picker dialog and a location-based switch prompt.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner

/*
* 主要负责管理易行码主体一些功能
* 如：初始化，检查当前城市是否支持，切换dialog，根据定位城市显示切换dialog等功能
* */
interface YRCUiHandler {

    /**
     * 初始化易行码，目前包含:非接码静默切换
     */
    fun initYRCViewModel(context: Context?, owner: ViewModelStoreOwner, lifecycleCoroutineScope: LifecycleCoroutineScope)

    /**
     * 检查当前城市是否支持易行码功能
     */
    fun checkIsSupportCity(context: Context?)
    /**
     * In the shown implementation this sets a flag shared by all instances.
     */
    fun toggleYRCFeature(enable: Boolean)

    fun showYRCDialog(context: Context?)

    /**
     * 根据定位城市，显示切换dialog
     */
    fun checkYRCInCurrentCity(context: Context?)

    fun onUIDestroy()

}
