/*
 * Checks whether the user allows the app's notifications, opens the settings screen where they can
 * be turned on, and passes posting on to the push package's helper.
 */
package com.torderix.metro.tools;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification permission and posting.
 */
public class NotificationUtil {

    public static boolean isNotificationEnabled(Context context) {
        // The answer covers the app as a whole, not a single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings.
     */
    public static void goNotificationSetting(Context context) {
        Intent intent;
        // The per-app notification settings screen exists from Android 8.0; older versions open
        // the app's general details page, found through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Added every time because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Posts a notification on the app's push channel (see push.NotificationUtil).
     */
    public static void createNotification(Context context, String titleStr, String contentStr, String tickerTextStr,
                                          int smallIconId, int largeIconId, PendingIntent pendingIntent) {
        com.torderix.metro.push.NotificationUtil.createNotification(context, titleStr, contentStr, tickerTextStr,
                smallIconId, largeIconId, pendingIntent);
    }
}
