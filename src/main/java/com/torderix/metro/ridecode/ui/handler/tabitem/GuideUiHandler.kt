/*
 * Declares the calls that show first-use guide overlays over target views in an activity, with an
 * optional close callback.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem

import android.app.Activity
import android.view.View

interface GuideUiHandler {

    fun showGuideView(activity: Activity, firstTargetView: View?, secondTargetView: View?, onClosure: (() -> Unit)?)

    fun showGuideView(activity: Activity, firstTargetView: View?, secondTargetView: View?)

    fun showBackupCodeGuideView(activity: Activity, targetView: View)
}
