/*
 * Implements ElementaryUiHandler by setting window flags, reading app config and calling
 * BrightnessTools. Each method takes a nullable view, window or activity; a null window or view
 * makes those calls do nothing.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import com.torderix.metro.base.BaseApplication
import com.torderix.metro.tools.BrightnessTools
import com.torderix.metro.tools.CommonUtil
import com.torderix.modulemanager.BwtAutoModuleRegister
import com.torderix.modulemanager.BwtConfigPath

class ElementaryUiHandlerImpl: ElementaryUiHandler {

    override fun immersiveTitleBar(statusBar: View?) {
        // Only the exact config string "true" shows the bar. The bar gets LinearLayout params
        // sized to the status-bar height, so it is expected to sit inside a LinearLayout.
        if ("true" == BwtAutoModuleRegister.getInstance().config.get(BwtConfigPath().appPath("appInfo").appPath("immersiveEnable").toString())) {
            statusBar?.visibility = View.VISIBLE
            statusBar?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtil.getStatusBarHeight(  BaseApplication.getINSTANCE())
            )
        } else {
            statusBar?.visibility = View.GONE
        }
    }

    override fun toggleDisableScreenCapture(toggle: Boolean, window: Window?) {
        if (toggle){
            // FLAG_SECURE stops screenshots and keeps the window out of screen recordings.
            window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }else{
            window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun toggleEnableScreenAlwaysOn(toggle: Boolean, window: Window?) {
        if (toggle){
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }else{
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun toggleEnableScreenBrightnessMax(toggle: Boolean, activity: Activity?) {
        // If auto-brightness is on when enabling, it is switched off so the manual level holds. If
        // it is off when disabling, it is switched on. On Android M and later both changes need
        // the write-settings permission and are skipped without it.
        val autoBrightness: Boolean = BrightnessTools.isAutoBrightness(activity)
        if (autoBrightness && toggle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(activity)) {
                    BrightnessTools.stopAutoBrightness(activity)
                }
            } else {
                BrightnessTools.stopAutoBrightness(activity)
            }
        } else if (!autoBrightness && !toggle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(activity)) {
                    BrightnessTools.startAutoBrightness(activity)
                }
            } else {
                BrightnessTools.startAutoBrightness(activity)
            }
        }
        if (toggle) {
            // Enabling applies the fixed level 216. Disabling re-applies the brightness value read
            // back from BrightnessTools.getScreenBrightness.
            BrightnessTools.adjustScreenBrightness(activity, 216)
        } else {
            BrightnessTools.adjustScreenBrightness(
                activity,
                BrightnessTools.getScreenBrightness(activity)
            )
        }
    }

}
