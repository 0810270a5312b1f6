/*
 * Contract for making the given activity's navigation bar transparent.
 */
package com.torderix.metro.homebusiness_v3.handlerimpl

import android.app.Activity

interface SystemNavigationHandler {


    fun transparentNavigationBar(activity: Activity)

}
