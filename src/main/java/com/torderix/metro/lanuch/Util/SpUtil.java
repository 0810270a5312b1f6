package com.torderix.metro.lanuch.Util;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.tools.SPUtil;

/**
 * Start-up state kept in preferences: the app versions for which the intro has been seen.
 */
public class SpUtil {

    private static final String SP_FILE_NAME = "startup_sp";
    private static final String KEY_INTRO_VERSION = "has_go_to_intro_";

    /**
     * Whether the intro was already shown for this app version.
     */
    public static boolean hasGoToIntro(Context context, String version) {
        if (context == null || TextUtils.isEmpty(version)) {
            return false;
        }
        return SPUtil.getBoolean(context, SP_FILE_NAME, KEY_INTRO_VERSION + version, false);
    }

    public static void saveHasGoToIntro(Context context, String version) {
        if (context == null || TextUtils.isEmpty(version)) {
            return;
        }
        SPUtil.put(context, SP_FILE_NAME, KEY_INTRO_VERSION + version, true);
    }
}
