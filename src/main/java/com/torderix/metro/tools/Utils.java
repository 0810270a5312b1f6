package com.torderix.metro.tools;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for code that has no context at hand.
 */
public class Utils {

    private static Application sApp;

    public static void init(Context context) {
        if (context != null) {
            sApp = (Application) context.getApplicationContext();
        }
    }

    /**
     * The application given to init; before init, the running one found through ActivityThread.
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    sApp = (Application) app;
                }
            } catch (Exception ignored) {
            }
        }
        return sApp;
    }
}
