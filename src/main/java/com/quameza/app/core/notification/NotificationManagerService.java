package com.quameza.app.core.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.core.AppEnv;
import app.core.NotificationCleanView;

/**
 * The system's notification listener: binds itself to the notification cleaner and hands each
 * posted notification on.
 */
public class NotificationManagerService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        AppEnv.getFactory().createInstance(NotificationCleanView.class).bindService(this);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        AppEnv.getFactory().createInstance(NotificationCleanView.class).onNotificationPosted(sbn, false);
    }
}
