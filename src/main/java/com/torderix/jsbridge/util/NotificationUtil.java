/*
 * Posts and cancels local notifications on one high-importance channel. showNotification makes
 * sure the channel exists and resolves an optional tap target by passing a route name to Router.
 * It then builds the notification with fixed icons, colour and LED settings and posts it under the
 * caller's id. cancelNotification removes a notification by that same id. A route that cannot be
 * resolved still produces a notification, just without a tap action.
 */
package com.torderix.jsbridge.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torderix.jsbridge.R;
import com.torderix.router.Router;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";
    /**
     *  展示通知
     * @param context 上下文
     * @param notityId 通知Id
     * @param info 通知信息
     * @param time 推送时间
     * @param notifyRouteUrl 点击通知跳转的路由
     */
    @SuppressLint("MissingPermission")
    public static void showNotification(Context context, int notityId, String info, int time, String notifyRouteUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Called on every post; creating a channel whose id already exists does not reset settings
        // the user changed for it.
        String channelId = createNotificationChannel(context, "trip_msg", "行程通知", NotificationManager.IMPORTANCE_HIGH);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        PendingIntent pendingIntent = null;
        try {
            if (!TextUtils.isEmpty(notifyRouteUrl)) {
                // Any exception from the router is logged and leaves pendingIntent null, so the
                // notification is shown without a content intent.
                Intent pushIntent = Router.getInstance().buildWithName(notifyRouteUrl).parseIntent(context);
                if (pushIntent != null) {
                    // Single-top reuses the target Activity when it is already at the top of the
                    // task instead of stacking another instance.
                    pushIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The notification id doubles as the request code, so notifications with
                    // different ids keep separate PendingIntents, while reposting the same id
                    // replaces the earlier intent's extras. FLAG_IMMUTABLE is required on Android
                    // 12 and later.
                    pendingIntent = PendingIntent.getActivity(context, notityId, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "showNotification: ", e);
        }

        // Auto-cancel removes the notification when it is tapped. Default sound, vibration and
        // lights apply, and the high priority matters on devices below Android O.
        builder.setContentText(info)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.push_small_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push_large_logo))
                .setColor(Color.parseColor("#21d9cf"));
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        // These per-notification LED fields take effect only below Android O, where 300 ms on and
        // 300 ms off gives an even blink; on O and later the channel's settings govern lights.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 300;
        notification.ledOffMS = 300;
        // Posting with an id already in use replaces that notification rather than adding another.
        manager.notify(notityId, notification);
    }

    /**
     * 创建通道
     * @param context
     * @param channelId 通道id
     * @param channelName 通道名称
     * @param importance 通道优先级
     * @return
     */
    private static String createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        // Channels exist only from Android O; below it the null id is accepted by
        // NotificationCompat.Builder and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }

    /**
     * 取消推送
     * @param context 上下文
     * @param notifyId 通知Id
     */
    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing manager is skipped, so cancelling does nothing rather than throwing.
        if (notificationManager != null)
            notificationManager.cancel(notifyId);
    }
}
