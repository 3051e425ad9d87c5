package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Keeps the toolbar notification in the status bar under one id.
 */
public class SplashAdHelper {
    public static int notificationId;
    public static boolean resident;

    public static void init(Context context, int id, Notification notification, boolean resident) {
        notificationId = id;
        SplashAdHelper.resident = resident;
        refresh(context, notification);
    }

    /** Shows the notification in place of the current one; null leaves the current one. */
    public static void refresh(Context context, Notification notification) {
        if (notification == null) {
            return;
        }
        if (resident) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }
}
