/*
 * Tracks whether the app is in front or behind by counting started activities. init() registers
 * one shared lifecycle callback on the Application, once. Each start and stop moves the count. The
 * callback notifies every listener added through getActivityLifecycle() when the count leaves zero
 * after a background phase, or when it falls to zero. Listeners are keyed by owner, so adding
 * again under the same key replaces the earlier one.
 */
package com.torderix.jsbridge.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's foreground/background state for the H5 pages: init() follows every activity of the
 * app; listeners (keyed by their owner) hear when the app comes to the front or goes behind.
 */
public class AppUtils {

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();
    private static Application sApplication;

    public static void init(Context context) {
        // A null context is ignored, and a call made once the Application is already held does
        // nothing, so the callback is registered at most once.
        if (context == null || sApplication != null) {
            return;
        }
        // The cast relies on getApplicationContext() returning the Application itself.
        sApplication = (Application) context.getApplicationContext();
        sApplication.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
    }

    public static ActivityLifecycleImpl getActivityLifecycle() {
        return ACTIVITY_LIFECYCLE;
    }

    /**
     * The app's label, or "" when it can't be read.
     */
    public static String getApplicationName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {

        /**
         * LinkedHashMap notifies listeners in the order their keys were first added. The map
         * itself is the lock for every access to it.
         */
        private final Map<Object, OnAppStatusChangedListener> mStatusListeners = new LinkedHashMap<>();
        /**
         * Counts activities that have started and not yet stopped. mBackground starts false, so
         * the very first start posts no foreground event; only a return after a background event
         * does.
         */
        private int mStartedCount = 0;
        private boolean mBackground = false;

        public void addListener(Object key, OnAppStatusChangedListener listener) {
            synchronized (mStatusListeners) {
                mStatusListeners.put(key, listener);
            }
        }

        public void removeListener(Object key) {
            synchronized (mStatusListeners) {
                mStatusListeners.remove(key);
            }
        }

        private void postStatus(boolean isForeground) {
            OnAppStatusChangedListener[] listeners;
            synchronized (mStatusListeners) {
                // Listeners are copied under the lock and called outside it, so a callback may add
                // or remove listeners without a ConcurrentModificationException or holding the
                // lock.
                listeners = mStatusListeners.values().toArray(new OnAppStatusChangedListener[0]);
            }
            for (OnAppStatusChangedListener listener : listeners) {
                if (isForeground) {
                    listener.onForeground();
                } else {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
            // Example: with the app behind (count 0, mBackground true), an activity starts, the
            // count becomes 1 and foreground is posted once. A second start makes the count 2 and
            // posts nothing.
            if (mBackground && mStartedCount == 1) {
                mBackground = false;
                postStatus(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
            // A stop caused by a rotation or other configuration change posts nothing, because the
            // recreated activity starts again and restores the count.
            if (activity.isChangingConfigurations()) {
                return;
            }
            // Clamping to zero keeps an unbalanced stop from leaving a negative count, which would
            // keep the next start from reaching 1.
            if (mStartedCount <= 0) {
                mStartedCount = 0;
                mBackground = true;
                postStatus(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
