/*
 * Application base that installs MultiDex and then, in the main process only, registers a
 * foreground/background listener and an activity lifecycle helper. Each transition updates the
 * static BaseModule.IS_ACTIVE flag and posts an EventBus event, but only once the protocol
 * agreement is recorded. INSTANCE is set in onCreate, so getINSTANCE returns null in other
 * processes and before onCreate runs.
 */
package com.torderix.metro.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.BackToForegroundEvent;
import com.torderix.metro.sharedata.event.EnterBackgroundEvent;
import com.torderix.metro.tools.AppFrontBackHelper;
import com.torderix.metro.tools.ProcessUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {


    private ActivityLifecycleHelper helper;

    private static BaseApplication INSTANCE;

    public BaseApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex classes are loadable before onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes skip all setup, leaving helper and INSTANCE null there.
        if (!isMainProcess()) {
            return;
        }
        AppFrontBackHelper.getInstance().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                // The flag and event are skipped until the user has agreed to the protocol, so
                // IS_ACTIVE keeps its previous value.
                if (BwtAutoModuleRegister.getInstance().isAgreeProtocol()) {
                    BaseModule.IS_ACTIVE = true;
                    EventBus.getDefault().post(new BackToForegroundEvent());
                    Logger.d("AppFrontBackHelper", "BaseApplication", "onFront", "app 从后台唤醒进入前台");
                }

            }

            @Override
            public void onBack() {
                if (BwtAutoModuleRegister.getInstance().isAgreeProtocol()) {
                    BaseModule.IS_ACTIVE = false;
                    EventBus.getDefault().post(new EnterBackgroundEvent());
                    Logger.d("AppFrontBackHelper", "BaseApplication", "onFront", "app 从前台进入后台");

                }
            }
        });
        INSTANCE = this;
        helper = new ActivityLifecycleHelper();
        registerActivityLifecycleCallbacks(helper);
    }

    protected boolean isMainProcess() {
        // The main process is the one whose name, looked up by the current pid, equals the package
        // name.
        String processName = ProcessUtil.getProcessName(android.os.Process.myPid());
        return TextUtils.equals(processName, getPackageName());
    }

    public ActivityLifecycleHelper getHelper() {
        return helper;
    }

    public static BaseApplication getINSTANCE() {
        return INSTANCE;
    }
}
