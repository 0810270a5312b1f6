/*
 * Starts the push SDK for the app and records the context and push token the rest of the module
 * relies on. init only stores the context. rearInit defers the real setup to initPush, which
 * registers PushLiveActivity with the SDK, starts it, saves the client id as the push token and
 * passes the configured app type to PushConstants.
 */
package com.torderix.metro.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;

/**
 * 消息推送
 */
public class PushModule {
    public static Context sContext;
    /**
     * 告诉消息中心需要接收消息事件
     * 默认情况下为false，设置该值为true之后，收到推送时会额外发出粘性的消息事件。
     */
    public static boolean isNeedMessageEvent = false;

    public void init(Context application) {
        if (application == null) return;
        sContext = application;
    }

    /**
     * 延迟5秒后初始化推送
     */
    public void rearInit(final Context context) {
        if (context == null) return;
        // Posting to the main looper runs initPush on the main thread, whatever thread rearInit
        // was called from. The post is never cancelled, so calling rearInit twice runs the setup
        // twice.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initPush(context);
            }
        }, 5000);
    }

    private void initPush(Context context){
        // sContext receives the context exactly as passed, before the switch to the application
        // context on the next line.
        sContext = context;
        context = context.getApplicationContext();
        try {
            // This reflective call targets a non-public SDK method. Any failure, including the
            // method not existing, is printed, and setup continues without the registration.
            Method method = PushManager.class.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), context, PushLiveActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        PushManager.getInstance().initialize(context);
        if (BwtAutoModuleRegister.debug) { //调试模式下输出推送SDK日志
            PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
                @Override
                public void log(String text) {
                    Logger.d("PUSH_LOG", text);
                }
            });
        }

        // The token is saved right after initialize. BwtIntentService.onReceiveClientId writes the
        // same preference when the SDK reports a client id.
        String token = PushManager.getInstance().getClientid(context);
        SharePreference.getInstance().setPushToken(token);


        String appType = BwtAutoModuleRegister.getInstance().getConfig().get(
                new BwtConfigPath().appPath("appInfo").appPath("adAppType").toString());
        PushConstants.setApplicationType(appType);

        Logger.d("PushModule","push库初始化完成，pushToken=="+token);
    }

}
