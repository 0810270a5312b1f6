package com.torderix.metro.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created, so the current one can be
 * found and pages can be closed from anywhere.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * The most recently created activity still open, or null.
     */
    public Activity getCurrentActivity() {
        synchronized (mActivities) {
            return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
        }
    }

    public void finishCurrentActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Closes the top count activities (all of them when count is larger).
     */
    public void removeActivitysByCount(int count) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0 && toFinish.size() < count; i--) {
                toFinish.add(mActivities.get(i));
            }
        }
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }

    /**
     * Closes every activity and ends the process.
     */
    public void exit() {
        List<Activity> all;
        synchronized (mActivities) {
            all = new ArrayList<>(mActivities);
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }
}
