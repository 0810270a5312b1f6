/*
 * Colours an activity's status bar with a colour resource, resolved through ContextCompat. It also
 * turns on system-bar background drawing, which the window needs for setStatusBarColor to show.
 */
package com.torderix.yisdk.jsbridge.util;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarHelper {

    /** Colours the status bar with a colour resource. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
