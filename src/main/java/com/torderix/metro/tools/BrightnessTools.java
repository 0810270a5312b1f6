package com.torderix.metro.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness: the system setting and the brightness of one page (e.g. full brightness
 * while a ride code is shown).
 */
public class BrightnessTools {

    public static boolean isAutoBrightness(Context context) {
        if (context == null) {
            // no page (e.g. its fragment has left it): none holds a brightness of its own, all follow the system
            return true;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * System brightness 0-255.
     */
    public static int getScreenBrightness(Context context) {
        if (context == null) {
            return 125;
        }
        ContentResolver resolver = context.getContentResolver();
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Sets this page's brightness (0-255), leaving the system setting alone.
     */
    public static void adjustScreenBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Gives the page back to the system brightness (automatic when the system uses it).
     */
    public static void startAutoBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Fixes the page at the current system brightness, so that automatic brightness no longer
     * changes it.
     */
    public static void stopAutoBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        adjustScreenBrightness(activity, getScreenBrightness(activity));
    }
}
