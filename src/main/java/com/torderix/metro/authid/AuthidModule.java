package com.torderix.metro.authid;

import android.content.Context;

/**
 * Start-up of the real-name / bank-card module. Its pages are reached through routes and its
 * calls need no configuration, so it only keeps the application context for them.
 */
public class AuthidModule {

    private static Context sContext;

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
