/*
 * Runs a face capture through a face SDK, sends the captured Base64 image with the stored special
 * user's type to a face-verify API, and reports the result through shared flows. requestFaceAuth
 * starts the capture, and a capture that returns an image leads to faceVerify. faceVerify emits
 * loading true, calls the API, then emits loading false before reporting. Success reaches
 * mFaceVerifyFlow as true, while capture failures, a false or missing result and request errors
 * reach mFaceVerifyFailedFlow as a message.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torderix.metro.basebiz.business.FaceHelper
import com.torderix.metro.ridecode.core.sdk.RegisterSdkHelper.exec1
import com.torderix.metro.ridecode.ui.api.MsxAccountApi
import com.torderix.metro.ridecode.ui.business.specialpeople.SpecialUserInfoManager
import com.torderix.metro.ridecode.ui.business.specialpeople.entity.FaceVerifyEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FaceAuthViewModel : ViewModel() {
    /**
     * These flows have no replay, so a value emitted while nothing collects is lost.
     */
    val mFaceVerifyFlow = MutableSharedFlow<Boolean>()
    val mFaceVerifyFailedFlow = MutableSharedFlow<String?>()
    val isFaceCompareLoading = MutableSharedFlow<Boolean>()

    fun requestFaceAuth(activity:Activity, isVerify: Boolean? = false){
        // Sets the shared in-progress flag on SpecialPeopleViewModel before the capture starts.
        SpecialPeopleViewModel.blockFaceAuthing = true
        // If no SDK is returned for this key, no capture starts and no flow emits.
        FaceHelper.instance.getFaceSdk("YITU")?.let {
            it.startFace(activity, object : FaceHelper.FaceCallBack {
                override fun onSuccess(imgInfo: String) {
                    handleSuccess(imgInfo)
                }

                override fun onFail(code: String, msg: String) {
                    handleError(msg)
                }
            }, emptyMap())
        }
    }

    private fun handleSuccess(imageBase64: String?) {
        // A null image is dropped, and then no result flow emits.
        imageBase64?.let {
            faceVerify(it)
        }
    }

    private fun faceVerify(imageBase64: String){
        viewModelScope.launch {

            isFaceCompareLoading.emit(true)
        }
        val userInfo = SpecialUserInfoManager.getSpecialUserInfo()
        // userType is null when no special user info is stored.
        val faceVerifyEntity = FaceVerifyEntity(userInfo?.userType,imageBase64)
        exec1(
            MsxAccountApi.faceVerify(faceVerifyEntity),
            onSuccess = {
                if (it?.result == true) {
                    // Loading is cleared before the outcome is reported, on every path.
                    isFaceCompareLoading.emit(false)
                    emitSuccess()
                } else {
                    isFaceCompareLoading.emit(false)
                    // A false or null result counts as a failure and carries a fixed message.
                    handleError("认证失败")
                }
            },
            onError = {
                isFaceCompareLoading.emit(false)
                handleError(it?.message)
            }
        )
    }

    private fun emitSuccess() {
        viewModelScope.launch {
            mFaceVerifyFlow.emit(true)
        }
    }

    private fun handleError(errorMsg: String?) {
        viewModelScope.launch {
            mFaceVerifyFailedFlow.emit(errorMsg)
        }
    }

    override fun onCleared() {
        super.onCleared()
    }


}
