/*
 * Holds the browse-mode module group as LiveData. getMenus requests module info for the page
 * "BWTBrowseModePage" through execute0 and publishes the first group whose appAssociate equals 88.
 */
package com.torderix.metro.homepage.browsemode

import androidx.lifecycle.MutableLiveData

import com.torderix.metro.basebiz.MenuManager
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.mvvm.BaseViewModel

class BrowseModelViewModel : BaseViewModel() {
    private val broseMenuModule = MutableLiveData<ModuleGroupV3>()

    fun getBroseMenuModule(): MutableLiveData<ModuleGroupV3> = broseMenuModule

    fun getMenus() {
        execute0(MenuManager.getModuleInfo("BWTBrowseModePage", false)) {
            if (it != null) {
                // Pick the group associated with browse mode
                val moduleGroup = it.groups?.firstOrNull { it.appAssociate == 88 }
                // postValue is safe from a callback thread; it posts null when no group matches.
                broseMenuModule.postValue(moduleGroup)
            }
        }
    }
}
