/*
 * Builds MRCMenuViewModel with the given menu page id, returning it for any requested model class
 * through an unchecked cast.
 */
package com.torderix.metro.ridecode.ui.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.torderix.metro.ridecode.ui.viewmodel.MRCMenuViewModel

class MRCItemViewModelFactory(private val menuPageId: String? = null) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MRCMenuViewModel(menuPageId) as T
    }
}
