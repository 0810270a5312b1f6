/*
 * Base viewmodel that carries loading and toast state to the view through LiveData. postValue may
 * be called from any thread.
 */
package com.torderix.metro.ridecode.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.torderix.metro.mvvm.BaseViewModel

/**
 *  描述：Vm 基类
 *
 */
abstract class SzBaseViewModel : BaseViewModel() {

    val loadingLiveData = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String?>()

    fun showLoading(msg: String) {
        loadingLiveData.postValue(msg)
    }

    fun dismissLoading() {
        // A null value signals that loading has ended.
        loadingLiveData.postValue(null)
    }

    fun showToast(msg: String?) {
        toastMessage.postValue(msg)
    }


}
