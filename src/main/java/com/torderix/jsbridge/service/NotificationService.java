/*
 * Schedules one delayed local notification per start request and takes it down when the service is
 * destroyed. onStartCommand reads the delay, id, text and route from the intent extras. It then
 * posts a Runnable on a Handler, and once the delay passes that Runnable calls
 * NotificationUtil.showNotification. The id is kept so onDestroy can cancel the same notification.
 * The isActive flag is shared by the posted Runnable and onDestroy, so a Runnable that fires after
 * destruction posts nothing.
 */
package com.torderix.jsbridge.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.torderix.jsbridge.util.NotificationUtil;

/**
 * @desc: 消息通知service
 */
public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    /**
     * 通知时间
     */
    private int time;

    /**
     * 通知id
     */
    private int notifyId;

    /**
     * 通知内容
     */
    private String notifyText;

    /**
     * 跳转URL
     */
    private String notifyRouteUrl;

    /**
     * 任务执行器
     */
    private Handler handler;

    /**
     * 任务Runnable
     */
    private Runnable runnable;

    /**
     * Set on each start and cleared in onDestroy; the Runnable reads it when it runs, not when it
     * is posted.
     */
    private boolean isActive;

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // A service restarted by the system after being killed can receive a null intent; nothing
        // is scheduled in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flag, startId);
        }
        isActive = true;
        // The delay is in milliseconds: a time extra of 5000 shows the notification five seconds
        // later, and a missing extra gives 0, which runs the task as soon as the main looper
        // reaches it.
        time = intent.getIntExtra("time", 0);
        notifyId = intent.getIntExtra("notifyId", 111111);
        notifyText = intent.getStringExtra("notifyText");
        notifyRouteUrl = intent.getStringExtra("notifyRouteUrl");

        Log.d(TAG, "time = " + time + "\n" +
                "notifyId = " + notifyId + "\n" +
                "notifyText = " + notifyText + "\n" +
                "notifyRouteUrl = " + notifyRouteUrl);
        // Copied into final locals because the anonymous Runnable can only capture effectively
        // final values, and a later start may overwrite the fields before this Runnable runs.
        final int postTime = time;
        final int postId = notifyId;
        final String postText = notifyText;
        final String postRouteUrl = notifyRouteUrl;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isActive) {
                    NotificationUtil.showNotification(NotificationService.this, postId, postText, postTime, postRouteUrl);
                }
            }
        };
        // A Handler built with no Looper argument binds to the calling thread's Looper, here the
        // service's main thread, so the notification is posted from that thread.
        handler = new Handler();
        handler.postDelayed(runnable, time);
        return super.onStartCommand(intent, flag, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
            handler = null;
        }
        // Uses the id from the latest start, so a notification already shown under that id is
        // removed along with the service.
        NotificationUtil.cancelNotification(this, notifyId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
