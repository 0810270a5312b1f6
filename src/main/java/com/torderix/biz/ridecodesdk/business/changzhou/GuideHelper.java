/*
 * Keeps one flag in private SharedPreferences saying whether the long-press guide was already
 * shown; a null context reads as not shown and writes nothing.
 */
package com.torderix.biz.ridecodesdk.business.changzhou;

import android.content.Context;

/**
 * 乘车码长按指引是否已看过（按设备保存；换用户时由 RideCodeModule 重置）
 */
public class GuideHelper {
    private static final String SP_NAME = "ride_code_guide";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    public static boolean hasGuideShow(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void setShowGuide(Context context, boolean shown) {
        if (context == null) {
            return;
        }
        // apply() writes to disk in the background, but reads in the same process see the new
        // value at once.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_GUIDE_SHOWN, shown).apply();
    }
}
