/*
 * Tells whether a context can still be used to load images. It unwraps ContextWrappers until it
 * reaches an Activity and rejects one that is finishing or destroyed. A null context is rejected,
 * and a context that resolves to no Activity is accepted.
 */
package com.torderix.metro.homebusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Image loading helpers.
 */
public class ImageUtils {

    /**
     * Glide cannot load into a destroyed or finishing activity.
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            // Stops at a missing base context or one that returns itself.
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
