/*
 * Callbacks through which the notification cleaner reports its state: refreshing and loading
 * flags, an empty result, loaded notifications and apps, and notifications posted or refreshed
 * from the status bar.
 */
package app.core;

import android.service.notification.StatusBarNotification;

import com.quameza.app.bean.AppInfo;
import com.quameza.app.bean.NotificationInfo;

import java.util.List;

/**
 * Listener of NotificationCleanView.
 */
public interface NotificationCallback {
    void setRefreshing(boolean refreshing);

    void setLoading(boolean loading);

    void onNoNotifications();

    void onNotificationsLoaded(List<NotificationInfo> list);

    void onNotificationsRefreshed(List<StatusBarNotification> list);

    void onNotificationPosted(StatusBarNotification notification, boolean isInitial);

    void onAppsLoaded(List<AppInfo> apps);
}
