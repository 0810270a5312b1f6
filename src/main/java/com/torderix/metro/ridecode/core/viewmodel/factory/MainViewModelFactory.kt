/*
 * Builds a MainViewModel for ViewModelProvider, passing the optional service id from the
 * constructor; it ignores modelClass and casts the result to T.
 */
package com.torderix.metro.ridecode.core.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torderix.metro.ridecode.core.viewmodel.MainViewModel

class MainViewModelFactory(val mServiceId: String? = null) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MainViewModel(mServiceId) as T
    }
}
