/*
 * Returns the BaseApplication instance's application context, so callers need not pass a Context.
 */
package com.torderix.lib.core.util;

import android.content.Context;

import com.torderix.metro.base.BaseApplication;

public class ContextUtils {

    /** The application context. */
    public static Context getContext() {
        return BaseApplication.getINSTANCE().getApplicationContext();
    }
}
