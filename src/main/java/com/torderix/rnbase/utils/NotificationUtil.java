/*
 * Posts and removes local notifications through NotificationManager, using one channel for all of
 * them. The int id a caller passes is the notification's id, its PendingIntent request code and
 * what cancelNotification removes. Posting twice with the same id replaces the earlier
 * notification instead of adding a second one.
 */
package com.torderix.rnbase.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.app.PendingIntent;
import android.os.Build;
import android.app.NotificationChannel;

import androidx.core.app.NotificationCompat;

import com.torderix.R;

/**
 * Local notifications of RN pages (setLocalNotification / cancelLocalNotification): the text
 * under the page's id; a tap opens the app.
 */
public class NotificationUtil {

    /**
     * One channel id for every notification. Creating a channel that already exists leaves its
     * user-visible settings as they are, so calling this on each show is harmless.
     */
    private static final String CHANNEL_ID = "rn_local_msg";

    /**
     * Shows the notification now; time (ms) is the delay it was scheduled with and only goes into
     * its timestamp.
     */
    public static void showNotification(Context context, int notifyId, String text, int time) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from Android 8.0 (API 26); below that, setPriority decides how prominent
        // the notification is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "本地通知", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.push_small_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push_large_logo));
        PackageManager pm = context.getPackageManager();
        // Null when the package has no launcher activity; the notification is then shown with no
        // tap action.
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The id doubles as request code so each notification keeps its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the one already held under that id.
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notifyId, builder.build());
    }

    public static void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
