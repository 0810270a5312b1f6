/*
 * Sets the status bar colour from a colour resource. The flag that makes the window draw system
 * bar backgrounds is added first, since the bar colour is only drawn with it.
 */
package com.torderix.sdk.cashier.system.ui;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    /** Colours the status bar with a colour resource. */
    public static void setColor(Activity activity, int colorRes) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
