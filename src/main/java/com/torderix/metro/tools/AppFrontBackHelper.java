/*
 * Tracks whether the app is in the foreground or the background by counting started activities
 * through one set of Application lifecycle callbacks. When the count rises from zero, every
 * registered listener gets onFront. When it drops back to zero, every listener gets onBack. A
 * single lazily created instance holds the listener list and the application the callbacks are
 * attached to, so register must come before any transition can be reported.
 */
package com.torderix.metro.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppFrontBackHelper {

    private static final int STATE_FOREGROUND = 0;
    private static final int STATE_BACKGROUND = 1;
    private static int currentState;
    private static AppFrontBackHelper mInstance;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Despite its name, this counts started activities minus stopped ones, not resumed ones.
        // Example: if A starts and then B starts, the count is 2. Stopping A gives 1, with no
        // event.
        private int resumeActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before incrementing, so only the first start after a zero count fires
            // onFront. An activity switch inside the app starts the new activity before the old
            // one stops, so the count never reaches zero.
            if (resumeActivityCount == 0) {//程序从后台进入前台
                currentState = STATE_FOREGROUND;
                for (OnAppStatusListener listener : mOnAppStatusListeners) {
                    listener.onFront();
                }
            }
            resumeActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decremented before the check, so the stop that brings the count from 1 to 0 is the
            // one that reports the background transition.
            resumeActivityCount--;
            if (resumeActivityCount == 0) {//程序从前台进入后台
                currentState = STATE_BACKGROUND;
                for (OnAppStatusListener listener : mOnAppStatusListeners) {
                    listener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
    private List<OnAppStatusListener> mOnAppStatusListeners = new ArrayList<>();
    private Application mCallbacksApplication;

    public static synchronized AppFrontBackHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AppFrontBackHelper();
        }
        return mInstance;
    }

    private AppFrontBackHelper() {

    }

    /**
     * 注册app前后台监听器
     */
    public void register(Application application, OnAppStatusListener listener) {
        // A listener already in the list is ignored. Otherwise it is added and the lifecycle
        // callbacks are registered with the application if they are not registered yet.
        if (mOnAppStatusListeners.contains(listener)) return;
        mOnAppStatusListeners.add(listener);
        // Compared by reference. Registering again with the same application adds only the
        // listener, so the callbacks are not attached twice.
        if (mCallbacksApplication != application) {
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            mCallbacksApplication = application;
        }
    }

    /**
     * 解绑app前后台监听器
     */
    public void unRegister(Application application) {
        // Detaches the lifecycle callbacks and removes all listeners from the list.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        mOnAppStatusListeners.clear();
        mCallbacksApplication = null;
    }

    public interface OnAppStatusListener {

        void onFront();

        void onBack();
    }
}
