/*
 * Locks chosen apps behind a password by polling the foreground package on a timer and showing a
 * full-screen alert when a locked package comes to the front. init loads the installed-app list on
 * the executor, starts the timer and registers broadcast receivers; package broadcasts reload the
 * list and screen-off resets per-app unlock flags. The locked list and the per-package unlock
 * times live in lockedPackages and unlockTimeMap, which the timer, lock/unlock calls and
 * markUnlocked all read and write. Both are saved to preferences as JSON on the executor after
 * each change. Listeners are told when the list loads, lock state changes or an app is unlocked.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import cm.lib.core.im.CMObserver;

import com.quameza.app.core.appLock.AppLockAlert;
import com.quameza.app.core.appLock.AppLockAlertB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLockController extends CMObserver<AppLockListener> implements SdkInitializer {
    public PackageReceiver packageReceiver;
    public Context context;
    /**
     * Only incremented when the default lock list is applied; getLockedCount reads lockedPackages
     * instead.
     */
    public int lockedCount;
    public int mode;
    public AdTimer watchTimer;
    /**
     * Foreground package seen on the previous tick; onTopPackageChanged relies on it still holding
     * the old value.
     */
    public String topPackage;
    /**
     * Pre-Lollipop grace check: the package and time of the last unlock suppress the alert for
     * that package for 300000 ms (5 minutes).
     */
    public String lastUnlockPackage;
    public List<LockAppItem> appItems = new ArrayList<>();
    public long lastUnlockTime;
    public List<String> lockedPackages = new ArrayList<>();
    /**
     * Per locked package: -1 means locked and not unlocked since, 0 means unlocked and still in
     * front, a positive value is the time in milliseconds when the user left it after unlocking.
     */
    public final Map<String, Long> unlockTimeMap = new HashMap<>();
    /**
     * True once a package is unlocked; screen-off sets it back to false for locked packages when
     * the mode is 101.
     */
    public final Map<String, Boolean> unlockStateMap = new HashMap<>();
    public final TaskExecutor executor;
    public AppLockAlert alert;
    public AppLockAlertB alertB;

    public AppLockController() {
        this.context = AppEnv.getApplication();
        this.executor = ComponentFactory.getInstance().createInstance(TaskExecutor.class);
        // 初始化时加载保存的模式
        this.mode = PrefsHelper.getInt("lock_mode", 100);
    }

    // ================ 公开接口方法 ================
    @Override
    public void init() {
        loadAppList();
        startWatching();
        registerReceivers();
    }

    @Override
    public List<LockAppItem> getAppItems() {
        return appItems;
    }

    @Override
    public boolean canWatch() {
        // Watching needs a saved non-empty password and both TopAppMonitor permission checks; if
        // any fails the timer is not started.
        if (TextUtils.isEmpty(getPassword())) {
            return false;
        }
        return TopAppMonitor.hasUsagePermission(context) && TopAppMonitor.hasOverlayPermission(context);
    }

    @Override
    public void startWatching() {
        // Stopping the previous timer first keeps at most one polling timer running; if canWatch
        // then fails, the stopped timer stays referenced and nothing polls.
        if (watchTimer != null) {
            watchTimer.stop();
        }

        if (!canWatch()) return;
        watchTimer = ComponentFactory.getInstance().createInstance(AdTimer.class);
        watchTimer.start(100L, 100L, new TimerCallback() {
            @Override
            public void onTick(long tickCount) {
                try {
                    String top = TopAppMonitor.getTopPackage(context);
                    onTopPackageChanged(top);
                    // Called before topPackage is updated so it can see the package being left; a
                    // null, "android" or unchanged top package ends the tick.
                    if (top == null || TextUtils.equals("android", top) ||
                            TextUtils.equals(topPackage, top)) {
                        return;
                    }

                    topPackage = top;
                    boolean aboveAndroid5 = VersionUtil.isAboveLollipop();
                    // Before Lollipop, returning to the package unlocked less than 300000 ms ago
                    // shows no alert.
                    if (!aboveAndroid5 && TextUtils.equals(lastUnlockPackage, top) &&
                            System.currentTimeMillis() - lastUnlockTime < 300000L) {
                        return;
                    }

                    AnalyticsLogger.logEvent("key1:top", top);

                    // 检查是否需要显示锁定弹窗
                    if (!lockedPackages.contains(top)) {
                        dismissAlerts();
                        return;
                    }

                    if (!aboveAndroid5) {
                        showLockAlert(top);
                        return;
                    }

                    // The mode saved at the last unlock decides the rule, so a mode change takes
                    // effect after the next unlock.
                    int savedMode = PrefsHelper.getInt("last_lock_mode", 100);
                    if (getMode() == savedMode) {
                        savedMode = getMode();
                    }

                    long unlockTime = getUnlockTime(top);
                    boolean shouldShowAlert = false;

                    // Mode 102: alert only when the stored time is non-zero and at least 300000 ms
                    // old. A -1 entry gives now - (-1), far above the limit, so it alerts; left at
                    // 1000 and now 200000 gives 199000, so no alert yet.
                    if (savedMode == 102) {
                        if (unlockTime != 0) {
                            shouldShowAlert = (System.currentTimeMillis() - unlockTime) >= 300000L;
                        }
                    } else if (savedMode == 101) {
                        // Mode 101: alert unless the package was marked unlocked and not reset by
                        // screen-off since.
                        shouldShowAlert = !unlockStateMap.containsKey(top) || !unlockStateMap.get(top);
                    } else {
                        // Any other mode: alert for -1 (never unlocked) or a positive time (left
                        // after unlocking); 0 means still in front after unlocking, and an absent
                        // entry also reads as 0.
                        shouldShowAlert = unlockTime == -1L || unlockTime > 0;
                    }

                    if (shouldShowAlert) {
                        showLockAlert(top);
                    } else {
                        dismissAlerts();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void notifyLockChanged() {
        notifyListener(AppLockListener::onLockChanged);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        // Persisted so the constructor restores it on the next start.
        PrefsHelper.putInt("lock_mode", mode); // 保存模式设置
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public String getPassword() {
        return PrefsHelper.getString("lock_pwd_key", "");
    }

    @Override
    public int getLockType() {
        return PrefsHelper.getInt("lock_pwd_type_key", 0);
    }

    @Override
    public void savePassword(String password, int type) {
        // An empty password is ignored so canWatch never sees a cleared password through this
        // path.
        if (TextUtils.isEmpty(password)) return;
        PrefsHelper.putString("lock_pwd_key", password);
        PrefsHelper.putInt("lock_pwd_type_key", type);
    }

    @Override
    public boolean isUnlockPatternVisible() {
        return PrefsHelper.getBoolean("unlock_pattern_visible", true);
    }

    @Override
    public void setUnlockPatternVisible(boolean visible) {
        PrefsHelper.putBoolean("unlock_pattern_visible", visible);
    }

    @Override
    public void setShowSecretDialog(boolean show) {
        PrefsHelper.putBoolean("show_secret_dialog", show);
    }

    @Override
    public boolean hasSecretAnswer() {
        return !TextUtils.isEmpty(PrefsHelper.getString("answer", ""));
    }

    @Override
    public boolean shouldShowSecretDialog() {
        // Once an answer is saved the dialog is never shown, whatever the stored flag says.
        if (hasSecretAnswer()) return false;
        return PrefsHelper.getBoolean("show_secret_dialog", true);
    }

    @Override
    public int getLockedCount() {
        return lockedPackages.size();
    }

    @Override
    public List<String> getLockedPackages() {
        return lockedPackages;
    }

    @Override
    public void lockApp(LockAppItem item) {
        if (item == null) return;

        final String pkg = item.getPackageName();
        // Empty names and packages already locked are ignored, so the list holds no duplicates.
        if (StringChecks.isEmpty(pkg) || lockedPackages.contains(pkg)) return;

        // The timer is paused while the list changes, then restarted, which also re-checks
        // canWatch.
        if (watchTimer != null) {
            watchTimer.stop();
        }

        try {
            lockedPackages.add(pkg);
            // -1 makes the default and 102 rules show the alert the next time this app comes to
            // the front.
            unlockTimeMap.put(pkg, -1L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startWatching();

        // 更新UI
        for (LockAppItem appItem : appItems) {
            if (TextUtils.equals(appItem.getPackageName(), pkg)) {
                appItem.setSelected(true);
            }
        }

        // Both saves run on the executor, so preferences update after this method returns.
        saveLockList();
        saveUnlockTimes();
    }

    @Override
    public void unlockApp(LockAppItem item) {
        if (item == null) return;

        final String pkg = item.getPackageName();
        if (StringChecks.isEmpty(pkg)) return;

        if (watchTimer != null) {
            watchTimer.stop();
        }

        try {
            // No duplicate check is needed here; removing an absent package leaves the list
            // unchanged.
            lockedPackages.remove(pkg);
            unlockTimeMap.remove(pkg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        startWatching();

        // 更新UI
        for (LockAppItem appItem : appItems) {
            if (TextUtils.equals(appItem.getPackageName(), pkg)) {
                appItem.setSelected(false);
            }
        }

        saveLockList();
        saveUnlockTimes();
    }

    public void registerReceivers() {
        packageReceiver = new PackageReceiver();
        // Screen-off is registered first with no data scheme, because a filter with a data scheme
        // only matches intents that carry data and screen-off carries none.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            AppEnv.getApplication().registerReceiver(packageReceiver, filter);
        } catch (Exception ignored) {
        }
        // The same filter object gains the package actions and the "package" scheme, then the
        // receiver is registered again with it.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        try {
            AppEnv.getApplication().registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadAppList() {
        // Nothing is loaded until EnvCheck reports ready.
        if (!EnvCheck.isReady()) return;

        // All loading runs on the executor; any exception aborts it silently and listeners are not
        // notified.
        executor.execute(() -> {
            try {
                // 查找默认拨号/短信应用
                final String defaultDialer = findDefaultPackage(Intent.ACTION_DIAL);
                final String defaultSms = Telephony.Sms.getDefaultSmsPackage(AppEnv.getApplication());

                // 获取已安装应用列表
                List<String> installedPackages = new ArrayList<>();
                for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                    // Packages whose name contains this app's own package name and system apps are
                    // left out of the list.
                    if (info == null || info.packageName.contains(context.getPackageName()))
                        continue;
                    final String packageName = info.packageName;
                    if (AppResourceUtil.isSystemApp(context, packageName))
                        continue;
                    installedPackages.add(packageName);
                }

                // findDefaultPackage only returns system apps, which the loop above excluded, so
                // the dialer is added back without a duplicate check; the SMS app may not be a
                // system app, hence its contains check.
                if (defaultDialer != null) installedPackages.add(defaultDialer);
                if (defaultSms != null && !installedPackages.contains(defaultSms)) installedPackages.add(defaultSms);

                // 加载解锁时间映射
                String savedTimeMap = PrefsHelper.getString("lock_app_time_map", null);

                // 默认锁定应用
                List<String> defaultApps = new ArrayList<>();
                defaultApps.add("com.tencent.mm");
                defaultApps.add("com.tencent.mobileqq");
                defaultApps.add("com.immomo.momo");
                defaultApps.add("com.eg.android.AlipayGphone");
                defaultApps.add("com.p1.mobile.putong");
                if (defaultDialer != null) defaultApps.add(defaultDialer);
                if (defaultSms != null) defaultApps.add(defaultSms);

                // 加载已保存的锁定列表
                lockedPackages.clear();
                String savedLockList = PrefsHelper.getString("lock_app_list", null);
                // A null saved list means the first run: lock every default app that is installed;
                // otherwise restore the saved JSON array and drop packages no longer installed.
                if (savedLockList == null) {
                    // 没有保存的列表时使用默认列表
                    for (String pkg : defaultApps) {
                        if (installedPackages.contains(pkg)) {
                            lockedPackages.add(pkg);
                            lockedCount++;
                        }
                    }
                } else {
                    // 加载已保存的列表
                    JsonUtils.toList(new JSONArray(savedLockList),
                            lockedPackages, String.class, String.class, String.class);
                    // 过滤未安装的应用
                    Iterator<String> it = lockedPackages.iterator();
                    while (it.hasNext()) {
                        if (!installedPackages.contains(it.next())) {
                            it.remove();
                        }
                    }
                }

                // 加载解锁时间映射
                if (savedTimeMap == null) {
                    // 默认映射
                    for (String pkg : defaultApps) {
                        if (installedPackages.contains(pkg)) {
                            unlockTimeMap.put(pkg, -1L);
                        }
                    }
                } else {
                    JsonUtils.toMap(new JSONObject(savedTimeMap), unlockTimeMap, String.class, Long.class,
                            String.class, String.class);
                    // 过滤未安装的应用
                    Iterator<Map.Entry<String, Long>> it = unlockTimeMap.entrySet().iterator();
                    while (it.hasNext()) {
                        if (!installedPackages.contains(it.next().getKey())) {
                            it.remove();
                        }
                    }
                }

                // 构建应用列表
                appItems.clear();
                for (String pkg : installedPackages) {
                    LockAppInfo item = new LockAppInfo();
                    item.setPackageName(pkg);
                    item.setAppName(AppResourceUtil.getAppName(context, pkg));
                    item.setSelected(lockedPackages.contains(pkg));
                    appItems.add(item);
                }

                // 排序：已锁定的在前
                Collections.sort(appItems, (o1, o2) -> {
                    if (o1.isSelected() ^ o2.isSelected()) {
                        return o1.isSelected() ? -1 : 1;
                    }
                    if (o1.getAppName() == null || o2.getAppName() == null) {
                        return 0;
                    }
                    return o1.getAppName().compareTo(o2.getAppName());
                });

                notifyListener(AppLockListener::onAppListLoaded);
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Returns the first activity for the action whose package is a system app, or null if none is;
     * the intent has no data, so only handlers that accept a bare action are found.
     */
    public final String findDefaultPackage(String action) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(action);

        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null) return null;

        for (ResolveInfo info : infos) {
            if (info == null || info.activityInfo == null) continue;
            String pkg = info.activityInfo.packageName;
            if (AppResourceUtil.isSystemApp(context, pkg)) {
                return pkg;
            }
        }
        return null;
    }

    /**
     * Only on Lollipop and above, and only when any unlock times exist: on leaving a package whose
     * time is 0, the current time replaces it. That starts the 300000 ms window for mode 102 and
     * makes the default rule alert again on return.
     */
    public final void onTopPackageChanged(String top) {
        if (!VersionUtil.isAboveLollipop()) return;
        if (unlockTimeMap.isEmpty() || StringChecks.isEmpty(top)) return;

        // 如果是切换应用，记录离开已解锁应用的时间
        if (!StringChecks.isEmpty(topPackage) && !topPackage.equals(top)) {
            if (unlockTimeMap.containsKey(topPackage) &&
                    unlockTimeMap.get(topPackage).longValue() == 0L) {
                unlockTimeMap.put(topPackage, System.currentTimeMillis());
                saveUnlockTimes();
            }
        }
    }

    public final void saveLockList() {
        // Snapshot of lockedPackages as a JSON array, written on the executor to "lock_app_list",
        // which loadAppList reads back.
        executor.execute(() -> {
            try {
                String json = new JSONArray(lockedPackages).toString();
                PrefsHelper.putString("lock_app_list", json);
            } catch (Exception ignored) {
            }
        });
    }

    public final void saveUnlockTimes() {
        // The map becomes a JSON object stored under "lock_app_time_map"; loadAppList restores it
        // with Long values.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = new JSONObject(unlockTimeMap).toString();
                    PrefsHelper.putString("lock_app_time_map", json);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public final long getUnlockTime(String pkg) {
        // An absent package yields 0, the same value as "unlocked and still in front".
        return unlockTimeMap.containsKey(pkg) ? unlockTimeMap.get(pkg) : 0;
    }

    public final void showLockAlert(String pkg) {
        // One alert per branch is created lazily and reused; the variant depends on the same
        // Lollipop check the tick uses.
        if (VersionUtil.isAboveLollipop()) {
            if (alertB == null) {
                alertB = new AppLockAlertB(context);
            }
            alertB.show(pkg);
        } else {
            if (alert == null) {
                alert = new AppLockAlert(context);
            }
            alert.show(pkg);
        }
    }

    public final void dismissAlerts() {
        if (alert != null) alert.dismiss();
        if (alertB != null) alertB.dismiss();
    }

    public final void resetUnlockStates() {
        // Unless running on Lollipop or above in mode 101, every flag is dropped; otherwise each
        // locked package is reset to false so it asks again after screen-off.
        if (!VersionUtil.isAboveLollipop() || mode != 101) {
            unlockStateMap.clear();
            return;
        }

        if (lockedPackages.isEmpty()) {
            unlockStateMap.clear();
        } else {
            for (String pkg : lockedPackages) {
                unlockStateMap.put(pkg, false);
            }
        }
    }

    @Override
    public void markUnlocked(String packageName) {
        // Sets every unlock record at once: the pre-Lollipop grace fields, time 0 for the
        // time-based rules and true for mode 101.
        lastUnlockPackage = packageName;
        lastUnlockTime = System.currentTimeMillis();
        unlockTimeMap.put(packageName, 0L);
        unlockStateMap.put(packageName, true);
        saveUnlockTimes();
        // 保存当前模式
        PrefsHelper.putInt("last_lock_mode", getMode());
    }

    @Override
    public void onPackageSelected(String packageName) {
        // Dismisses the alert and notifies listeners before recording the unlock.
        dismissAlerts();
        notifyListener(AppLockListener::onAppUnlocked);
        markUnlocked(packageName);
    }

    public class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One receiver serves both registrations, so it dispatches on the action.
            if (intent.getAction() == null) return;

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                loadAppList();
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // For a package URI such as "package:com.example" the scheme-specific part is
                // "com.example"; without data the raw data string is used.
                String pkg = intent.getData() != null
                        ? intent.getData().getSchemeSpecificPart() : intent.getDataString();
                try {
                    lockedPackages.remove(pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reload rebuilds the items and filters both saved maps against the new
                // install list.
                loadAppList();
            }

            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                Log.d(AppLockController.class.getSimpleName(), "onReceive: screen off");
                resetUnlockStates();
            }
        }
    }
}
