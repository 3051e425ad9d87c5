/*
 * Notifications are added as they arrive and read as copies; the whitelist round-trips through one
 * comma-joined preference string that getWhitelist parses and that ignore and remove rewrite.
 * refresh ties the two, pruning stored notifications by the current whitelist.
 */
package app.core;

import android.text.TextUtils;

import com.quameza.app.bean.AppInfo;
import com.quameza.app.bean.NotificationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notification cleaner's store: junk notifications in memory, and the whitelisted (ignored)
 * apps' package names in the preferences.
 */
public class AppManager {
    public static final String KEY_WHITELIST = "notification_whitelist";
    /**
     * Copy-on-write, so refresh can remove while iterating and readers on other threads never see
     * a half-changed list.
     */
    public static final List<NotificationInfo> notifications = new CopyOnWriteArrayList<>();

    public static void add(NotificationInfo info) {
        notifications.add(info);
    }

    public static List<NotificationInfo> getNotifications() {
        return new ArrayList<>(notifications);
    }

    /**
     * Drops the stored notifications of apps whitelisted since they were stored.
     */
    public static void refresh() {
        List<String> whitelist = getWhitelist();
        for (NotificationInfo info : notifications) {
            if (whitelist.contains(info.packageName)) {
                notifications.remove(info);
            }
        }
    }

    /**
     * Synchronized with remove so two concurrent read-modify-write cycles on the preference do not
     * drop each other's change; e.g. "a,b" plus c is saved as "a,b,c".
     */
    public static synchronized void ignore(AppInfo app) {
        List<String> whitelist = getWhitelist();
        if (!whitelist.contains(app.getPackageName())) {
            whitelist.add(app.getPackageName());
            PrefsHelper.putString(KEY_WHITELIST, TextUtils.join(",", whitelist));
        }
    }

    public static synchronized void remove(AppInfo app) {
        List<String> whitelist = getWhitelist();
        if (whitelist.remove(app.getPackageName())) {
            PrefsHelper.putString(KEY_WHITELIST, TextUtils.join(",", whitelist));
        }
    }

    public static List<AppInfo> getWhitelistedApps() {
        List<AppInfo> apps = new ArrayList<>();
        // Each AppInfo carries only its package name; its other fields stay at their defaults.
        for (String packageName : getWhitelist()) {
            AppInfo app = new AppInfo();
            app.setPackageName(packageName);
            apps.add(app);
        }
        return apps;
    }

    public static List<String> getWhitelist() {
        String saved = PrefsHelper.getString(KEY_WHITELIST, "");
        // An unset preference gives an empty list; the list is copied out of Arrays.asList so
        // callers may add to it and remove from it.
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }
}
