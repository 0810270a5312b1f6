/*
 * Declares the ride-code fragment contract for the senseless-switch environment: setup with an
 * activity, binding, owner and scope, and a button-status check.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.app.Activity

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelStoreOwner

import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding

interface SenselessSwitchMrcHandler {

    fun setUpSenselessSwitchEnv(context: Activity?, binding: RideFragmentMrcBinding?, owner: ViewModelStoreOwner, lifecycleCoroutineScope: LifecycleCoroutineScope)
    /**
     * Takes no arguments, so it can only use state kept from setUpSenselessSwitchEnv.
     */
    fun checkSenselessSwitchBtnStatus()
}
