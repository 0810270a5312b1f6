/*
 * Contract for window-level behaviour on the ride-code screen: status-bar sizing, screenshot
 * blocking, keep-screen-on and maximum brightness, each switched by a flag.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.app.Activity
import android.view.View
import android.view.Window

interface ElementaryUiHandler {

    /**
     * 沉浸式头部
     */
    fun immersiveTitleBar(statusBar: View?)

    /**
     * 禁止截屏 录屏
     */
    fun toggleDisableScreenCapture(toggle:Boolean, window: Window?)

    /**
     * 开启屏幕常亮
     */
    fun toggleEnableScreenAlwaysOn(toggle:Boolean, window: Window?)

    /**
     * 屏幕最大亮度
     */
    fun toggleEnableScreenBrightnessMax(toggle:Boolean, activity: Activity?)
}
