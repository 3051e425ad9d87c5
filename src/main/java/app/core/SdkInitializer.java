package app.core;

import java.util.List;

/**
 * The app-lock manager: the apps that can be locked, the locked ones, the password and the
 * watcher that puts the lock over a locked app in front.
 */
public interface SdkInitializer extends BaseManager, Observable<AppLockListener> {
    void init();

    List<LockAppItem> getAppItems();

    boolean canWatch();

    void startWatching();

    void notifyLockChanged();

    void setMode(int mode);

    int getMode();

    String getPassword();

    int getLockType();

    void savePassword(String password, int type);

    boolean isUnlockPatternVisible();

    void setUnlockPatternVisible(boolean visible);

    void setShowSecretDialog(boolean show);

    boolean hasSecretAnswer();

    boolean shouldShowSecretDialog();

    int getLockedCount();

    List<String> getLockedPackages();

    void lockApp(LockAppItem item);

    void unlockApp(LockAppItem item);

    void markUnlocked(String packageName);

    void onPackageSelected(String packageName);
}
