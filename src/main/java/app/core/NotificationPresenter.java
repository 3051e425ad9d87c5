/*
 * Presenter behind notification cleaning and the ongoing shortcut notification. init has to run
 * first: it sets the context and NotificationManager that every builder uses, and registers a
 * receiver that turns shortcut broadcasts into SplashActivity launches or flashlight toggles plus
 * analytics. Notification lists come either live from the bound NotificationManagerService through
 * refreshList and onNotificationPosted, or from AppManager storage. addNotifications and reload
 * update that storage on the TaskExecutor before clearAll republishes it. App lists for the
 * whitelist screen are built in background tasks, and all results reach registered
 * NotificationCallback listeners through notifyListener.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cm.lib.core.im.CMObserver;

import com.quameza.app.SplashActivity;
import com.quameza.app.bean.AppInfo;
import com.quameza.app.bean.NotificationInfo;
import com.quameza.app.core.notification.NotificationManagerService;
import com.clusters.stars.phone.clean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NotificationPresenter extends CMObserver<NotificationCallback> implements NotificationCleanView {
    /**
     * Null until bindService runs; refreshList returns without notifying listeners while it is
     * null.
     */
    public NotificationManagerService notificationService;
    public NotificationManager notificationManager;
    /**
     * Runs the background work of loadApps, reload, addNotifications and loadIcons.
     */
    public final TaskExecutor taskExecutor = ComponentFactory.getInstance().createInstance(TaskExecutor.class);
    /**
     * context and notificationManager are set by init; the builders, showNotifications,
     * cancelOngoingNotification and the receiver dereference them, so init has to come first.
     */
    public Context context;
    /**
     * Set in init; the receiver's flashlight case reads and toggles it.
     */
    public FlashlightController flashlightController;

    @Override
    public void refreshList() {
        try {
            // Having no bound service, or no active notifications, means no callback at all rather
            // than an empty list.
            if (this.notificationService == null) {
                return;
            }
            StatusBarNotification[] notifications = this.notificationService.getActiveNotifications();
            if (notifications == null) {
                return;
            }
            List<StatusBarNotification> statusBarNotificationList = new ArrayList<>();
            for (int i = 0; i < notifications.length; i++) {
                if (hasTitle(notifications[i])) {
                    statusBarNotificationList.add(notifications[i]);
                }
            }
            // Titled entries are sorted newest first: post times 100, 300 and 200 come out as 300,
            // 200, 100.
            Collections.sort(statusBarNotificationList, (o1, o2) -> Long.compare(o2.getPostTime(), o1.getPostTime()));
            notifyListener(item -> item.onNotificationsRefreshed(statusBarNotificationList));
        } catch (Exception e) {
            // Any exception from the service is printed, and listeners receive nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void removeApp(AppInfo app) {
        // Delegates to AppManager; loadIcons calls it for apps outside the fixed list.
        AppManager.remove(app);
    }

    @Override
    public int getAppCount(PackageManager packageManager) {
        Intent mainIntent = new Intent();
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setAction(Intent.ACTION_MAIN);
        // Counts launcher activities, not packages, so an app with two launcher entries counts
        // twice.
        return packageManager.queryIntentActivities(mainIntent, 0).size();
    }

    @Override
    public Notification getNotification() {
        Notification notification = null;
        try {
            // The channel is created only on Android O and later; the builder passes the same id
            // on older versions, where NotificationCompat ignores it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created with low importance, no vibration and no sound; creating it again with
                // an existing id is allowed.
                NotificationChannel channel = new NotificationChannel("com.clusters.stars.phone.clean.ongoing", context.getPackageName() + "com.clusters.stars.phone.clean.ongoing", NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_new_notification);
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            // Tapping the icon opens SplashActivity.
            remoteViews.setOnClickPendingIntent(R.id.iv_notification_icon, PendingIntent.getActivities(context, 0,
                    new Intent[]{notificationIntent}, 0));
            Intent intent = new Intent("com.clusters.stars.phone.clean.action.notification.cpu");
            // The four shortcut PendingIntents share request code 3 but differ by action, so the
            // system keeps them apart, and FLAG_UPDATE_CURRENT reuses an existing one while
            // updating its extras. Their broadcasts reach the receiver registered in init.
            PendingIntent cpuIntent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.lin_cool, cpuIntent);
            Intent intent2 = new Intent("com.clusters.stars.phone.clean.action.notification.clean");
            PendingIntent cleanIntent = PendingIntent.getBroadcast(context, 3, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.lin_clean, cleanIntent);
            Intent intent3 = new Intent("com.clusters.stars.phone.clean.action.notification.accelerate");
            PendingIntent intent3PendingIntent = PendingIntent.getBroadcast(context, 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.lin_booster, intent3PendingIntent);
            Intent intent4 = new Intent("com.clusters.stars.phone.clean.action.notification.battery");
            PendingIntent intent4PendingIntent = PendingIntent.getBroadcast(context, 3, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.lin_saver, intent4PendingIntent);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.clusters.stars.phone.clean.ongoing");
            // Ongoing, with one custom view for both the collapsed and expanded states, and
            // silent.
            builder.setOngoing(true)
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(remoteViews)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setVibrate(null)
                    .setSound(null);
            notification = builder.build();
        } catch (Exception e) {
        }

        // Any exception, including a null context or notificationManager before init, is swallowed
        // and null is returned, so callers have to cope with null.
        return notification;
    }

    public void cancelOngoingNotification() {
        // Id 22 is the one showNotifications posts under for a non-empty list; id 23 is left
        // alone.
        notificationManager.cancel(22);
    }

    public final boolean hasTitle(StatusBarNotification notification) {
        if (notification == null) {
            return false;
        }
        // A null notification or missing extras count as having no title; the title is read from
        // the standard android.title extra key.
        Bundle extras = notification.getNotification().extras;
        if (extras == null) {
            return false;
        }
        CharSequence title = extras.getCharSequence("android.title");
        return !TextUtils.isEmpty(title);
    }

    /**
     * Builds one of two silent ongoing notifications: an empty list gets the notification_mangers
     * layout, and a non-empty one gets the notification_manger layout with the item count. Both
     * open SplashActivity with the extra from=NotificationManger. A null list fails inside the
     * try, and null is returned.
     */
    public Notification buildCleanNotification(List<NotificationInfo> info) {
        Notification notification = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("com.clusters.stars.phone.clean.ongoing", context.getPackageName() + "com.clusters.stars.phone.clean.ongoing", NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
            if (info.size() == 0) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_mangers);
                Intent notificationIntent = new Intent(context, SplashActivity.class);
                // NEW_TASK with CLEAR_TASK starts SplashActivity in a fresh task, clearing any
                // activities already in it.
                notificationIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra("from", "NotificationManger");
                remoteViews.setOnClickPendingIntent(R.id.notification_manger_bg, PendingIntent.getActivities(context, 0,
                        new Intent[]{notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.clusters.stars.phone.clean.ongoing");
                builder.setOngoing(true)
                        .setCustomContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setVibrate(null)
                        .setSound(null);
                notification = builder.build();
            } else {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_manger);
                // The count is shown twice, once with a text suffix and once as a bare number; for
                // example, 5 items give "5条垃圾通知" and "5".
                remoteViews.setTextViewText(R.id.tv_notification_size, info.size() + "条垃圾通知");
                remoteViews.setTextViewText(R.id.tv_tips_size, info.size() + "");
                Intent notificationIntent = new Intent(context, SplashActivity.class);
                notificationIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra("from", "NotificationManger");
                remoteViews.setOnClickPendingIntent(R.id.notification_manger_bg, PendingIntent.getActivities(context, 0,
                        new Intent[]{notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT));

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.clusters.stars.phone.clean.ongoing");
                builder.setOngoing(true)
                        .setCustomContentView(remoteViews)
                        .setCustomBigContentView(remoteViews)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setVibrate(null)
                        .setSound(null);
                notification = builder.build();
            }
        } catch (Exception e) {

        }
        return notification;
    }

    /**
     * Exact, case-sensitive match against nine fixed package names, with the list rebuilt on every
     * call; a null name throws NullPointerException.
     */
    public final boolean isWhitelistedPackage(String packageName) {
        List<String> list = new ArrayList<>();
        list.add("com.tencent.mm");//微信
        list.add("com.android.contacts");//联系人与拨号应用
        list.add("com.android.mms");  //短信应用
        list.add("com.android.calendar");//日历
        list.add("com.android.dialer");//拨号
        list.add("com.android.settings");
        list.add("com.android.phone");
        list.add("com.clusters.stars.phone.clean");
        list.add("com.android.providers.downloads.ui");//下载
        for (int i = 0; i < list.size(); i++) {
            if (packageName.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showNotifications(List<NotificationInfo> info) {

        try {
            // An empty list posts under id 23. A non-empty one cancels 23 and posts under 22, so
            // the two don't show together after a non-empty call. Any exception is swallowed.
            if (info.size() == 0) {
                notificationManager.notify(23, buildCleanNotification(info));
            } else {
                notificationManager.cancel(23);
                notificationManager.notify(22, buildCleanNotification(info));
            }
        } catch (Exception e){

        }

    }

    @Override
    public void clearAll() {
        // The refreshing indicator is turned off first; listeners then get either
        // onNoNotifications or the stored list.
        notifyListener(item -> item.setRefreshing(false));
        List<NotificationInfo> info = AppManager.getNotifications();
        // Null or empty storage removes the id 22 notification instead of posting the id 23 one; a
        // non-empty list updates the system notification before listeners see it.
        if (info == null || info.size() == 0) {
            notifyListener(NotificationCallback::onNoNotifications);
            cancelOngoingNotification();

        } else {
            showNotifications(info);
            notifyListener(item -> item.onNotificationsLoaded(info));
        }
    }

    @Override
    public void init() {
        context = AppEnv.getApplication();
        flashlightController = TorchController.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter actionFilter = new IntentFilter();
        // Six actions are registered, but only five have a case in the receiver; the kill action
        // falls to the default case and does nothing.
        actionFilter.addAction("com.clusters.stars.phone.clean.action.notification.accelerate");
        actionFilter.addAction("com.clusters.stars.phone.clean.action.notification.cpu");
        actionFilter.addAction("com.clusters.stars.phone.clean.action.notification.clean");
        actionFilter.addAction("com.clusters.stars.phone.clean.action.notification.battery");
        actionFilter.addAction("com.clusters.stars.phone.clean.action.notification.flashlight");
        actionFilter.addAction("com.clusters.stars.phone.clean.action.notification.kill");
        try {
            // Each init call registers a new receiver. A registration failure is swallowed,
            // leaving the shortcut buttons without effect.
            context.registerReceiver(new NotificationActionReceiver(), actionFilter);
        } catch (Exception e) {
        }

    }

    @Override
    public void loadApps(PackageManager packageManager) {
        // 显示loading
        notifyListener(item -> item.setLoading(true));

        // 在线程中加载应用的图标和名称
        taskExecutor.execute(new BackgroundTask() {
            // Filled by onRun and read by onComplete, so it is valid only after onRun has
            // finished.
            public List<AppInfo> apps;

            @Override
            public void onRun() {
                apps = new ArrayList<>();
                Intent mainIntent = new Intent();
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setAction(Intent.ACTION_MAIN);
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);// 获取所有安装了的应用
                // Each launcher activity becomes one AppInfo, so a package with several launcher
                // activities appears several times; its initial comes from getInitial.
                for (ResolveInfo resolveInfo : resolveInfos) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setIcon(resolveInfo.loadIcon(packageManager));
                    appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(resolveInfo.activityInfo.packageName); //// 获得应用程序的包名
                    appInfo.setInitial(getInitial(resolveInfo.loadLabel(packageManager).toString()));
                    apps.add(appInfo);
                }
                List<AppInfo> localList = AppManager.getWhitelistedApps();
                List<AppInfo> whiteList = new ArrayList<>();
                // Entries whose package is in AppManager's whitelist are marked selected and
                // collected; a package listed twice in that whitelist is collected twice.
                for (AppInfo app : apps) {
                    for (AppInfo whitelisted : localList) {
                        if (whitelisted.getPackageName().equals(app.getPackageName())) {
                            app.setSelect(true);
                            whiteList.add(app);
                        }
                    }
                }

                // Entries with the same initial are ordered by app name; otherwise "#" goes last
                // and letters compare alphabetically. Example: initials b, #, a sort as a, b, #.
                Collections.sort(whiteList, (o1, o2) -> {
                    if (o1.getInitial().equals(o2.getInitial())) {
                        return o1.getAppName().compareTo(o2.getAppName());
                    } else {
                        if ("#".equals(o1.getInitial())) {
                            return 1;
                        }
                        if ("#".equals(o2.getInitial())) {
                            return -1;
                        }
                        return o1.getInitial().compareTo(o2.getInitial());
                    }
                });
                // Removing and then appending moves the sorted whitelisted entries to the end,
                // after the others, which stay in query order.
                apps.removeAll(whiteList);
                apps.addAll(whiteList);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // 隐藏loading
                notifyListener(item -> item.setLoading(false));

                // 回调加载结果
                notifyListener(item -> {
                    item.onAppsLoaded(apps);
                });
            }
        });
    }

    @Override
    public void reload() {
        taskExecutor.execute(new BackgroundTask() {
            @Override
            public void onRun() {
                // Refreshes AppManager's store in the task; clearAll then republishes whatever it
                // now holds.
                AppManager.refresh();
            }

            @Override
            public void onComplete() {
                super.onComplete();

                clearAll();
            }
        });
    }

    @Override
    public void bindService(NotificationManagerService service) {
        // Has to run before refreshList can report anything.
        notificationService = service;
    }

    @Override
    public void addNotifications(List<NotificationInfo> notifications) {
        taskExecutor.execute(new BackgroundTask() {
            @Override
            public void onRun() {
                // Notifications are stored one at a time; clearAll then republishes the whole
                // store, not just this batch.
                for (NotificationInfo info : notifications) {
                    AppManager.add(info);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                clearAll();
            }
        });
    }

    /**
     * Removes, through AppManager.remove, every launcher app whose package is not in
     * isWhitelistedPackage's fixed list. No onComplete is overridden, so listeners hear nothing.
     * If the query fails, the error is printed and only the apps gathered so far are checked.
     */
    @Override
    public void loadIcons(PackageManager packageManager) {
        // 在线程中加载应用，移除不在白名单中的应用
        taskExecutor.execute(new BackgroundTask() {
            public List<AppInfo> apps;


            @Override
            public void onRun() {
                apps = new ArrayList<>();
                Intent mainIntent = new Intent();
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setAction(Intent.ACTION_MAIN);
                try {
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);// 获取所有安装了的应用
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setIcon(resolveInfo.loadIcon(packageManager));
                        appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
                        appInfo.setPackageName(resolveInfo.activityInfo.packageName); //// 获得应用程序的包名
                        apps.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (AppInfo app : apps) {
                    if (!isWhitelistedPackage(app.getPackageName())) {
                        removeApp(app);
                    }
                }
            }

        });
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification, boolean isInitial) {
        // Untitled notifications are dropped before any listener sees them.
        if (hasTitle(notification)) {
            notifyListener(item -> item.onNotificationPosted(notification, isInitial));
        }
    }

    @Override
    public void ignoreApp(AppInfo app) {
        AppManager.ignore(app);
    }

    /**
     * Handles the shortcut broadcasts only when AppUtils.isValid accepts the receiving context.
     * Each launch case opens SplashActivity with type notification and a pull_ scene, and every
     * handled case logs a bar click with a from value.
     */
    public class NotificationActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isValid(context)) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // Built on the presenter's context rather than the receiver's.
                Intent splashIntent = new Intent(NotificationPresenter.this.context, SplashActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (action) {
                    case "com.clusters.stars.phone.clean.action.notification.cpu":
                        splashIntent.putExtra("intent_extra_type", "notification");
                        splashIntent.putExtra("intent_extra_scene", "pull_cool");
                        NotificationPresenter.this.context.startActivity(splashIntent);
                        JSONObject json3 = new JSONObject();
                        JsonUtils.put(json3, "from", "cool");
                        Analytics.log("bar", "click", json3);
                        break;
                    case "com.clusters.stars.phone.clean.action.notification.clean":
                        splashIntent.putExtra("intent_extra_type", "notification");
                        splashIntent.putExtra("intent_extra_scene", "pull_clean");
                        NotificationPresenter.this.context.startActivity(splashIntent);
                        JSONObject json2 = new JSONObject();
                        JsonUtils.put(json2, "from", "clean");
                        Analytics.log("bar", "click", json2);
                        break;
                    case "com.clusters.stars.phone.clean.action.notification.accelerate":
                        splashIntent.putExtra("intent_extra_type", "notification");
                        splashIntent.putExtra("intent_extra_scene", "pull_boost");
                        NotificationPresenter.this.context.startActivity(splashIntent);
                        JSONObject json = new JSONObject();
                        JsonUtils.put(json, "from", "booster");
                        Analytics.log("bar", "click", json);
                        break;
                    case "com.clusters.stars.phone.clean.action.notification.battery":
                        // This case logs before starting the activity, and its from value is kill.
                        JSONObject json5 = new JSONObject();
                        JsonUtils.put(json5, "from", "kill");
                        Analytics.log("bar", "click", json5);
                        splashIntent.putExtra("intent_extra_type", "notification");
                        splashIntent.putExtra("intent_extra_scene", "pull_battery");
                        NotificationPresenter.this.context.startActivity(splashIntent);
                        break;
                    case "com.clusters.stars.phone.clean.action.notification.flashlight":
                        // Toggles based on the controller's current state, updating both the
                        // controller and TorchUtils, and records the new status.
                        boolean on = flashlightController.isOpen();
                        JSONObject json4 = new JSONObject();
                        JsonUtils.put(json4, "from", "flashlight");
                        //打开或关闭手电筒
                        if (!on) {
                            flashlightController.turnOn();
                            TorchUtils.setTorch(NotificationPresenter.this.context, true);
                            JsonUtils.put(json4, "status", "open");
                        } else {
                            flashlightController.turnOff();
                            TorchUtils.setTorch(NotificationPresenter.this.context, false);
                            JsonUtils.put(json4, "status", "close");
                        }
                        Analytics.log("bar", "click", json4);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns a lowercase letter from a to z, or "#". Empty or null text and a leading digit give
     * "#", as with "9apps". Otherwise the first pinyin token of the first character supplies the
     * letter; no token, an empty token or a letter outside a to z also gives "#".
     */
    public static String toInitialLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "#";
        }
        if (Character.isDigit(str.toLowerCase().charAt(0))) {
            return "#";
        }
        ArrayList<PinyinHelper.PinyinToken> result = PinyinHelper.getInstance().getTokens(str.substring(0, 1));
        if (result != null && result.size() > 0 && result.get(0).pinyin.length() > 0) {
            String letter = result.get(0).pinyin.substring(0, 1).toLowerCase();
            char lowercase = letter.charAt(0);
            if (lowercase < 'a' || lowercase > 'z') {
                return "#";
            }
            return letter;
        } else {
            return "#";
        }
    }

    /**
     * Used by loadApps for each app label; the result drives the whitelist sort.
     */
    public static String getInitial(String label) {
        return toInitialLetter(label);
    }

}
