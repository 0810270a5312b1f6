/*
 * Static Android helpers. One checks whether an activity class appears as the top or base activity
 * of a running task. The other relaunches the app's launcher entry in a fresh task and then kills
 * the current process.
 */
package com.torderix.metro.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torderix.metro.logger.Logger;

import java.util.List;

/**
 * @ClassName ActivityUtil
 */
public class ActivityUtil {


    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        String activityClassName = activity.getClass().getName();
        return isActivityAlive(activityClassName, activity);
    }

    /**
     * 检测activity是否存活
     *
     * @param activityClassName
     * @param context
     * @return
     */
    public static boolean isActivityAlive(String activityClassName, Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 running tasks. For each one, the activity matches if its class name
        // equals the top or the base activity's class. The first match logs the package names and
        // returns true.
        List<android.app.ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);
        for (android.app.ActivityManager.RunningTaskInfo info : taskInfos) {
            if (info.topActivity.getClassName().equals(activityClassName) ||
                    info.baseActivity.getClassName().equals(activityClassName)) {
                Logger.i("ActivityUtil", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()="
                        + info.baseActivity.getPackageName());
                return true;
            }

        }
        return false;
    }

    public static void restartApp() {
        Application application = Utils.getApp();
        Intent intent = application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(intent);
        }
        // The process is killed even when no launch intent exists. In that case the app simply
        // exits without restarting.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
