/*
 * Tests AppLockController under Robolectric. setUp installs four fake packages, one of them
 * flagged as a system app, and grants usage-stats and overlay access. It then gets the controller
 * from the AppEnv factory and saves the password "1234". start() runs init() and then await(),
 * which drains the main looper and the controller's executor so that background work and its
 * main-thread results both settle. front() posts a fake foreground usage event and advances the
 * looper, and locked() reads the overlay's showing flag. Together these drive the lock list,
 * persistence, package removal, password checks and the relock modes.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockTest {
    static final String WX = "com.tencent.mm";
    Application app;
    AppLockController lock;
    /**
     * Starts 30 seconds in the past and is incremented per event, so fake foreground events get
     * distinct, increasing timestamps.
     */
    long time = System.currentTimeMillis() - 30000;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AppEnv must hold the application before the factory creates the controller below.
        AppEnv.setApplication(app);
        install(WX, "WeChat", 0);
        install("com.b.app", "Beta", 0);
        install("com.c.app", "Alpha", 0);
        // FLAG_SYSTEM marks this package as a system app; the first test expects it to be absent
        // from the listed items.
        install("com.sys.app", "Sys", ApplicationInfo.FLAG_SYSTEM);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        // The factory is keyed by SdkInitializer.class, and the cast shows it hands back an
        // AppLockController.
        lock = (AppLockController) AppEnv.getFactory().createInstance(SdkInitializer.class);
        lock.savePassword("1234", 0);
    }

    void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void start(AppLockController c) throws Exception {
        c.init();
        await(c);
    }

    void await(AppLockController c) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // get() on an empty task blocks until the executor has run it after the work queued
        // earlier; the second idle then runs anything that work posted back to the main thread.
        c.executor.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void front(String pkg) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, time++,
                UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advances fake time by 200 ms so the controller's polling on the main looper can pick up
        // the new event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    boolean locked() {
        // alertB stays null until an overlay has been needed, so null counts as unlocked.
        return lock.alertB != null && lock.alertB.showing;
    }

    void enter(String pwd) {
        lock.alertB.passwordView.setText(pwd);
        lock.alertB.unlockButton.performClick();
    }

    List<String> names(AppLockController c) {
        List<String> names = new ArrayList<>();
        // A "*" suffix marks selected (locked) items, so one list asserts both order and lock
        // state, e.g. "Beta*".
        for (LockAppItem item : c.getAppItems()) names.add(item.getAppName() + (item.isSelected() ? "*" : ""));
        return names;
    }

    @Test
    public void firstRunLocksInstalledDefaultsAndListsUserAppsLockedFirst() throws Exception {
        start(lock);
        assertEquals(Arrays.asList(WX), lock.getLockedPackages());
        // Locked items come first and the rest follow by label (Alpha before Beta); the system
        // package is not listed.
        assertEquals(Arrays.asList("WeChat*", "Alpha", "Beta"), names(lock));
    }

    @Test
    public void lockAndUnlockAreSavedAndRestoredOnNextStart() throws Exception {
        start(lock);
        lock.lockApp(lock.getAppItems().get(2));
        lock.unlockApp(lock.getAppItems().get(0));
        assertEquals(Arrays.asList("WeChat", "Alpha", "Beta*"), names(lock));
        assertEquals(1, lock.getLockedCount());
        // Lets the save queued on the executor finish before a fresh controller reads the stored
        // list.
        await(lock);
        AppLockController next = new AppLockController();
        start(next);
        assertEquals(Arrays.asList("com.b.app"), next.getLockedPackages());
        assertEquals(1, next.getLockedCount());
        assertEquals(Arrays.asList("Beta*", "Alpha", "WeChat"), names(next));
    }

    @Test
    public void removedPackageLeavesLockedList() throws Exception {
        start(lock);
        // Index 1 is Alpha, i.e. com.c.app, so the removed package is a locked one.
        lock.lockApp(lock.getAppItems().get(1));
        shadowOf(app.getPackageManager()).removePackage("com.c.app");
        // The package is removed from the package manager and the broadcast is sent, which leaves
        // only WX in the locked list.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.c.app")));
        await(lock);
        assertEquals(Arrays.asList(WX), lock.getLockedPackages());
    }

    @Test
    public void overlayUnlocksOnlyWithSavedPasswordAndReturnsAfterLeaving() throws Exception {
        start(lock);
        front(WX);
        assertTrue(locked());
        // A wrong password keeps the overlay up; only the saved "1234" dismisses it.
        enter("0000");
        assertTrue(locked());
        enter("1234");
        assertFalse(locked());
        // In the default mode, leaving for another app and coming back locks again.
        front("com.b.app");
        front(WX);
        assertTrue(locked());
    }

    @Test
    public void mode101KeepsUnlockedUntilScreenOff() throws Exception {
        // The mode is set before start(), so init() runs with it.
        lock.setMode(101);
        start(lock);
        front(WX);
        enter("1234");
        front("com.b.app");
        front(WX);
        assertFalse(locked());
        // Robolectric keeps the receiver's filter object, to which the package actions are added
        // after the screen-off registration, so the broadcast is handed over directly.
        lock.packageReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        front("com.b.app");
        front(WX);
        assertTrue(locked());
    }

    @Test
    public void mode102LocksAgainFiveMinutesAfterLeaving() throws Exception {
        lock.setMode(102);
        start(lock);
        front(WX);
        enter("1234");
        front("com.b.app");
        front(WX);
        assertFalse(locked());
        // Backdating WX's unlock time by 300000 ms (five minutes) makes the next return count as
        // expired.
        lock.unlockTimeMap.put(WX, System.currentTimeMillis() - 300000L);
        front("com.b.app");
        front(WX);
        assertTrue(locked());
    }

    @Test
    public void withoutPasswordNothingIsWatched() throws Exception {
        // Clearing the preferences drops the saved password, so canWatch() is false and start()
        // creates neither the watch timer nor the overlay.
        PrefsHelper.prefs().edit().clear().commit();
        assertFalse(lock.canWatch());
        start(lock);
        front(WX);
        assertNull(lock.watchTimer);
        assertNull(lock.alertB);
    }
}
