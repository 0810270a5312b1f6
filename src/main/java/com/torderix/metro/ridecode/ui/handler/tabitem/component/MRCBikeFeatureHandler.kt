/*
 * Contract for the bike partner features: it hooks into module item clicks, receives a context and
 * a scan launcher, starts scanning, and turns a scan result into navigation.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.torderix.metro.ridecode.ui.handler.tabitem.MRCModuleUiHandler

/**
 * 三方合作业务处理器接口
 *
 */
interface MRCBikeFeatureHandler {

    fun addModuleInterceptor(handler: MRCModuleUiHandler)

    fun initRegistry(context: Context?, registryCapture: ActivityResultLauncher<Intent>)

    fun clickCapturingBike()

    fun handleCaptureResult(result: String?)
}
