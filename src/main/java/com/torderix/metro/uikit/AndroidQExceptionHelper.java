package com.torderix.metro.uikit;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Android 10 can fail to unparcel a restored state holding the app's own Parcelables
 * (BadParcelableException: ClassNotFoundException) because the Bundle uses the system class
 * loader; giving it the app's loader before onCreate avoids that.
 */
public class AndroidQExceptionHelper {

    public static void handleExceptionBeforeCreate(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            savedInstanceState.setClassLoader(activity.getClassLoader());
        }
    }
}
