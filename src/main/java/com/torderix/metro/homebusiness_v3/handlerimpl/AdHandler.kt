/*
 * Contract for showing a pop-up advert over an activity, implemented by AdHandlerImpl.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.app.Activity
import com.torderix.metro.bwtadui.api.entity.AdvertInfo

interface AdHandler {
    fun showPopUpAdvert(activity: Activity?, advertInfo: AdvertInfo?, className: String?,fromAfterChangeCity:Boolean)
}
