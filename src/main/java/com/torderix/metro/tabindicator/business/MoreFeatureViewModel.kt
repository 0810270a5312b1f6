/*
 * Loads the module info for "BWTNJHomeMorePage" through execute0 and publishes it on
 * moreFeatureMenuModule only when it has groups.
 */
package com.torderix.metro.tabindicator.business

import androidx.lifecycle.MutableLiveData
import com.torderix.metro.basebiz.MenuManager
import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.mvvm.BaseViewModel

/**
 * 更多功能
 */
class MoreFeatureViewModel : BaseViewModel() {

    val moreFeatureMenuModule = MutableLiveData<ModuleResultV3>()

    fun getMenus() {

        execute0(MenuManager.getModuleInfo("BWTNJHomeMorePage", false)) { res ->
            res?.let {
                if (it.groups.isNullOrEmpty()) {
                    return@execute0
                }
                // postValue hands the value over to the main thread; a null or group-less result
                // posts nothing, so observers keep the previous value.
                moreFeatureMenuModule.postValue(it)
            }
        }

    }
}
