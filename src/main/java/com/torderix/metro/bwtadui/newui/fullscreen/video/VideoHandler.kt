/*
 * Contract for loading background adverts for an activity, delivered through a callback.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

import android.app.Activity
import com.torderix.metro.bwtadui.api.entity.AdvertInfo

/**
 * 视频页面的处理器
 */
interface VideoHandler {

    fun getBgAds(activity: Activity?, callback: (List<AdvertInfo>) -> Unit)
}
