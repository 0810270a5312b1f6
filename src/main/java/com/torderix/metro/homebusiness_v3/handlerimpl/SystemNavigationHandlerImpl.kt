/*
 * Makes an activity's navigation bar transparent and lays the content out behind it, ORing the new
 * flags into those already set; an activity with no window is left unchanged.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.app.Activity
import android.graphics.Color
import android.view.View

class SystemNavigationHandlerImpl : SystemNavigationHandler {

    override fun transparentNavigationBar(activity: Activity) {
        val window = activity.window ?: return
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
}
