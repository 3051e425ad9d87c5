/*
 * Contract for a manager that collects posted status bar notifications, bound to a
 * NotificationManagerService and observed through NotificationCallback. Notifications arrive one
 * at a time through onNotificationPosted or in bulk as NotificationInfo lists. Installed apps and
 * their icons are loaded through a PackageManager. Individual apps can be ignored or removed, and
 * the list can be refreshed, reloaded or cleared.
 */
package app.core;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.service.notification.StatusBarNotification;

import com.quameza.app.bean.AppInfo;
import com.quameza.app.bean.NotificationInfo;
import com.quameza.app.core.notification.NotificationManagerService;

import java.util.List;

public interface NotificationCleanView extends BaseManager, Observable<NotificationCallback> {
    void addNotifications(List<NotificationInfo> list);

    void bindService(NotificationManagerService notificationManagerService);

    void clearAll();

    int getAppCount(PackageManager packageManager);

    Notification getNotification();

    void ignoreApp(AppInfo appInfo);

    void init();

    void loadApps(PackageManager packageManager);

    void loadIcons(PackageManager packageManager);

    void onNotificationPosted(StatusBarNotification statusBarNotification, boolean isInitial);

    void refreshList();

    void reload();

    void removeApp(AppInfo appInfo);

    void showNotifications(List<NotificationInfo> list);
}
