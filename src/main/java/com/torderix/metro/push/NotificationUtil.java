/*
 * Builds and posts local notifications on the app's push channel in two variants: one with
 * expandable big-text content and one with a single content line. Both read the channel id, name
 * and description from string resources and register the channel on Android 8.0 and later. They
 * then build the notification with NotificationCompat, add legacy LED blink fields, and post it
 * under an id taken from the current time. The caller supplies the icons and the tap action, and
 * nothing is kept between calls.
 */
package com.torderix.metro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torderix.push.R;

public class NotificationUtil {

    /**
     * 显示一个包含大量文字的 Notification
     * @param context
     * @param titleStr Notification 标题
     * @param contentStr Notification 内容
     * @param tickerTextStr
     * @param smallIconId Notification 显示的小图标
     * @param largeIconId Notification 显示的大图标
     * @param pendingIntent
     */
    public static void createNotificationWithBigContent(Context context,
                                                        String titleStr,
                                                        String contentStr,
                                                        String tickerTextStr,
                                                        int smallIconId,
                                                        int largeIconId,
                                                        PendingIntent pendingIntent) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // When getSystemService yields no manager, the method returns and nothing is posted.
        if (notificationManager == null) {
            return;
        }

        // Both methods read the same channel id, so every notification from this class shares one
        // channel and the user's settings for it.
        String channelId = context.getResources().getString(R.string.bwt_push_channel_id);
        NotificationCompat.Builder builder = null;
        //在8.0以上需要设置NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(R.string.bwt_push_channel_name);
            String Description = context.getResources().getString(R.string.bwt_push_channel_des);
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Creating a channel whose id already exists largely keeps that channel's current
            // settings. Changes here to lights or vibration therefore reach only installs that do
            // not have the channel yet. IMPORTANCE_LOW means notifications on this channel make no
            // sound on 8.0 and later, whatever defaults the builder sets.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(Description);
            //闪光灯
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            //震动
            mChannel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // wait: 100 off, 200 on, 300 off, 400 on, and so on, 2800 ms in total.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            // Below 8.0 there are no channels. The context-only constructor is used, and the
            // priority, defaults and LED fields set below govern sound, vibration and lights
            // instead.
            builder = new NotificationCompat.Builder(context);
        }
        // BigTextStyle shows the full content when the notification is expanded. setAutoCancel
        // removes the notification once it is tapped. decodeResource returns null when the
        // resource cannot be decoded as a bitmap, and then no large icon is shown.
        builder
                .setContentTitle(titleStr)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(contentStr))
                .setTicker(tickerTextStr)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(smallIconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))
                .setColor(Color.parseColor("#21d9cf"));
        // A null tap action is simply not set here. createNotification below passes its intent to
        // the builder without this check.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        // These legacy fields give a blue blink of 300 ms on and 300 ms off on devices below 8.0.
        // On 8.0 and later, the channel's light setting applies instead.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        //小闪光灯颜色
        notification.ledARGB = Color.BLUE;
        //闪光时间
        notification.ledOnMS = 300;
        notification.ledOffMS = 300;

        // Casting the millisecond clock to int keeps its low 32 bits, so the id can be negative,
        // which notify accepts. Each call normally gets a new id, so notifications stack instead
        // of replacing one another. Two calls within the same millisecond share an id, and the
        // second replaces the first.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * 创建一个 Notification
     * @param context
     * @param titleStr Notification 标题
     * @param contentStr Notification 内容
     * @param tickerTextStr
     * @param smallIconId Notification 显示的小图标
     * @param largeIconId Notification 显示的大图标
     * @param pendingIntent
     */
    public static void createNotification(Context context,
                                          String titleStr,
                                          String contentStr,
                                          String tickerTextStr,
                                          int smallIconId,
                                          int largeIconId,
                                          PendingIntent pendingIntent) {

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }

        String channelId = context.getResources().getString(R.string.bwt_push_channel_id);
        NotificationCompat.Builder builder = null;
        //在8.0以上需要设置NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(R.string.bwt_push_channel_name);
            String Description = context.getResources().getString(R.string.bwt_push_channel_des);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(Description);
            //闪光灯
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            //震动
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Same as the big-text variant except for two points. The content is a single
        // setContentText line, which the system may truncate. The pendingIntent is passed straight
        // to the builder.
        builder.setContentTitle(titleStr)
                .setContentText(contentStr)
                .setContentIntent(pendingIntent)
                .setTicker(tickerTextStr)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(smallIconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))
                .setColor(Color.parseColor("#21d9cf"));

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        //小闪光灯颜色
        notification.ledARGB = Color.BLUE;
        //闪光时间
        notification.ledOnMS = 300;
        notification.ledOffMS = 300;
        // Uses the same time-based id as createNotificationWithBigContent, so the two methods
        // share one id space.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }
}
