/*
 * Declares the contract for a module-menu UI built on RideFragmentMrcBinding. It covers view-model
 * and binding setup (service id, context, coroutine scope, menu page URL),
 * create/resume/pause/destroy entry points, adapter refresh, and exposure setup on an
 * ExposureLinearLayout. Callers can also register hooks: a Boolean-returning item-click
 * interceptor and a capture hook.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner
import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding
import com.torderix.msx.uiwidget.components.exposure.ExposureLinearLayout

interface MRCModuleUiHandler {

    fun initMenuViewModel(owner: ViewModelStoreOwner)

    fun handleOnPause()

    fun addItemClickInterceptor(interceptor: (module: ModuleItemV3) -> Boolean)

    fun initBindingViewParams(
        mServiceId: String, context: Context?, owner: ViewModelStoreOwner,
        scoop: LifecycleCoroutineScope, binding:  RideFragmentMrcBinding?, menuPageUrl: String
    )

    fun refreshAdapter()

    fun addCaptureHook(hook: () -> Unit)

    fun initRideCodeExport(rootView: ExposureLinearLayout?)

    fun handleOnDestroy()

    fun handleOnResume()

    fun initEventViewModel(mServiceId: String, owner: ViewModelStoreOwner)

    fun handleOnCreate()

}
