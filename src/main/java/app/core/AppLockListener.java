/*
 * Callbacks of the app lock: lock state changed, app list loaded, an app unlocked.
 */
package app.core;

public interface AppLockListener {
    void onLockChanged();

    void onAppListLoaded();

    void onAppUnlocked();
}
