/*
 * Starts skin management at module init, but only when the app config flag for theme changing is
 * turned on.
 */
package com.torderix.metro.skinlib

import android.content.Context

import com.torderix.metro.mvvm.CoroutineScopeDelegate
import com.torderix.metro.mvvm.ICoroutineScope
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath

class BWTSkinModule : ICoroutineScope by CoroutineScopeDelegate() {
    fun init(context: Context) {
        // Only the exact string "true" enables skins. A missing key or any other value leaves
        // BWTSkinManager uninitialised.
        if ("true" == BwtAutoModuleRegister.getInstance().getConfig().get(BwtConfigPath().appPath("appInfo").appPath("changeThemeEnable").toString())) {
            BWTSkinManager.initSkin()
        }
    }
}
