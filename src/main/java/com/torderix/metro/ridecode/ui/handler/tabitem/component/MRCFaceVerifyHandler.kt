/*
 * Declares the face verification entry: obtaining its view model, binding its icon to a module
 * group, and rechecking its status.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.widget.ImageView

import androidx.lifecycle.ViewModelStoreOwner

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3

interface MRCFaceVerifyHandler {

    fun initFaceVerifyViewModel(owner: ViewModelStoreOwner)

    fun initFaceVerifyComponent(ivFaceVerify: ImageView?, module: ModuleGroupV3?)

    fun checkFaceVerifyUtility()
}
