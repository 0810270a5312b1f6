/*
 * Sends external entry points, such as push taps, to a target page, and counts started activities
 * to log app start and exit events. execute opens the scheme at once when MainTabActivity is
 * alive. Otherwise it stores the scheme and opens the launch screen, and onActivityCreated opens
 * the stored scheme when MainTabActivity is next created, then clears it. The counter and the
 * deferred routing only work once this object is registered for activity lifecycle callbacks.
 */
package com.torderix.metro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.tools.ActivityUtil;
import com.torderix.router.Router;

/**
 * 管理外部跳转的目标页面，并统计app进入前台/后台
 */

public class LaunchManager implements Application.ActivityLifecycleCallbacks {
    private boolean isToolBarBlack;
    //默认是false
    private boolean isNavigationBlack;

    private String mTargetScheme;

    /**
     * Number of activities started but not yet stopped. Going from 0 to 1 logs e_appstart, and
     * going from 1 to 0 logs e_appexit.
     */
    private int mActivityCount;  //用来统计appexit appstart的标志

    /**
     * 默认开启快捷跳转页
     */
    private boolean isShowShortcut = true;


    /**
     * 单例模式，静态内部类，getInstance第一次被调用时才加载
     */
    private static class SingletonHolder {
        /**
         * JVM class initialization makes building this instance thread-safe without explicit
         * locking.
         */
        private final static LaunchManager INSTANCE = new LaunchManager();
    }

    private LaunchManager() {
    }

    public final static LaunchManager getInstance() {
        return LaunchManager.SingletonHolder.INSTANCE;
    }


    /**
     * 设置状态栏颜色主题
     *
     * @param isBlack true 是黑色 false是白色
     */
    public void setToolBarColorTheme(boolean isBlack) {
        isToolBarBlack = isBlack;
    }

    public boolean getToolBarColorTheme() {
        return isToolBarBlack;
    }


    public boolean isNavigationBlack() {
        return isNavigationBlack;
    }

    public void setNavigationBlack(boolean navigationBlack) {
        isNavigationBlack = navigationBlack;
    }

    /**
     * Four cases. Scheme set and main page alive: route now. Scheme set and main page not alive:
     * store the scheme and show the launch screen. Empty scheme and main page not alive: launch
     * screen only. Empty scheme and main page alive: nothing happens.
     */
    public void execute(Activity origin, String scheme) {
        // 主页面是否已经启动
        boolean isAlive = ActivityUtil.isActivityAlive(MainTabActivity.class.getName(), origin);
        if (!TextUtils.isEmpty(scheme)) {
            if (isAlive) {
                Logger.d("bwtIntentService-execute", "直接跳转目标页面");
                startTargetActivity(origin, scheme);
            } else {
                Logger.d("bwtIntentService-execute", "直接跳转启动页");
                goLaunchSaveTargetScheme(origin, scheme);
            }
        } else {
            // 跳转启动页
            if (!isAlive) {
                Logger.d("bwtIntentService-execute", "直接跳转启动页");
                Intent intent = new Intent(origin, LanuchActivity.class);
                origin.startActivity(intent);
            }
        }
    }

    private void goLaunchSaveTargetScheme(Activity origin, String scheme) {
        // Stored so that onActivityCreated can route to it if MainTabActivity is created later.
        mTargetScheme = scheme;
        Intent intent = new Intent(origin, LanuchActivity.class);
        origin.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        String activityClassName = activity.getComponentName().getClassName();
        // Only the creation of MainTabActivity uses the stored scheme; other activities leave it
        // pending.
        if (activityClassName.equals(MainTabActivity.class.getName())) {
            // 处理跳转到目标页面
            if (startTarget()) {
                Logger.d("bwtIntentService-onActivityCreated", "跳转到目标页：" + getTargetScheme());
                startTargetActivity(activity);
            }
        }
    }

    private void startTargetActivity(Activity origin) {
        // A routing exception is thrown before clean, so it is printed and the scheme stays stored
        // for the next MainTabActivity creation.
        try {
            // 希望跳转的目标页面
            Intent targetIntent = Router.getInstance()
                    .buildWithUrl(getTargetScheme()) // 添加URL
                    .parseIntent(origin);
            // When Router gives no intent, nothing opens, but the scheme is still cleared.
            if (targetIntent != null) {
                origin.startActivity(targetIntent);
            }
            // 用完TargetScheme进行清空
            clean();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes to the given scheme, yet clean also drops any scheme stored earlier by
     * goLaunchSaveTargetScheme. Exceptions from Router reach the caller.
     */
    private void startTargetActivity(Activity origin, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        // 希望跳转的目标页面
        Intent targetIntent = Router.getInstance()
                .buildWithUrl(scheme) // 添加URL
                .parseIntent(origin);
        if (targetIntent != null) {
            origin.startActivity(targetIntent);
        }
        // 用完TargetScheme进行清空
        clean();
    }

    private void clean() {
        mTargetScheme = null;
    }

    public String getTargetScheme() {
        return mTargetScheme;
    }

    private boolean startTarget() {
        return !TextUtils.isEmpty(mTargetScheme);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityCount++;
        // 切换到前台
        if (mActivityCount == 1) {
            BwtTraceManager.addEvent("e_appstart", EventUploadType.cumulative);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityCount--;
        // 切换到后台
        if (mActivityCount == 0) {
            BwtTraceManager.addEvent("e_appexit", EventUploadType.cumulative);
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public boolean isShowShortcut() {
        return isShowShortcut;
    }

    public void setShowShortcut(boolean showShortcut) {
        isShowShortcut = showShortcut;
    }
}
