/*
 * Tests the notification features under Robolectric. setUp clears TorchController.instance, gets a
 * NotificationPresenter from the AppEnv factory, calls init() and adds a Proxy listener. That
 * listener records each callback's arguments under its method name in calls, so tests check which
 * callbacks fired and with what. The tests cover scene notifications and their intents,
 * junk-notification clearing, app loading and the whitelist, the listener service, and the toolbar
 * broadcast buttons including the flashlight. runTasks() drains the presenter's executor and then
 * the main looper before results are read.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.hardware.camera2.CameraManager;
import android.os.*;
import android.service.notification.StatusBarNotification;
import android.widget.*;

import com.clusters.stars.phone.clean.R;
import com.quameza.app.bean.*;
import com.quameza.app.core.notification.NotificationManagerService;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    Application app = RuntimeEnvironment.getApplication();
    Map<String, Object[]> calls = new HashMap<>();
    NotificationPresenter np;

    @Before
    public void setUp() {
        AppEnv.setApplication(app);
        // Resets the static torch instance so flashlight state from an earlier test does not carry
        // over.
        TorchController.instance = null;
        np = (NotificationPresenter) AppEnv.getFactory().createInstance(NotificationCleanView.class);
        np.init();
        np.addListener((NotificationCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{NotificationCallback.class}, (p, m, a) -> calls.put(m.getName(), a)));
    }

    String scene(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent().getStringExtra("intent_extra_scene");
    }

    @Test
    public void toolbarNotifications() {
        // The factory returns a NotificationBuilder for the AdConfigProvider key.
        var builder = (NotificationBuilder) AppEnv.getFactory().createInstance(AdConfigProvider.class);
        var boost = builder.buildSceneNotification("pull_boost");
        assertEquals("pull_clean", scene(builder.buildCleanNotification().contentIntent));
        assertEquals("pull_boost", scene(boost.contentIntent));
        var others = Arrays.asList("pull_clean", "pull_cool", "page_charge");
        // Checked 30 times: every SceneInfo built for "pull_boost" must report one of the other
        // three scenes, never "pull_boost" itself.
        for (int i = 0; i < 30; i++) assertTrue(others.contains(builder.new SceneInfo("pull_boost").getScene()));
        assertEquals("发现大量隐藏垃圾，点击查看", builder.new SceneInfo("pull_other").getActionText());
        // An empty scene name yields no notification.
        assertNull(builder.buildSceneNotification(""));
    }

    @Test
    public void clearAll() {
        var nm = shadowOf(app.getSystemService(NotificationManager.class));
        for (int i = 0; i < 3; i++) AppManager.add(new NotificationInfo());
        np.clearAll();
        // Notification 22's RemoteViews are inflated into real views so the count text, which
        // includes 3, can be read.
        var bar = nm.getNotification(22).contentView.apply(app, new FrameLayout(app));
        assertEquals("3条垃圾通知", ((TextView) bar.findViewById(R.id.tv_notification_size)).getText().toString());
        assertEquals(3, ((List<?>) calls.get("onNotificationsLoaded")[0]).size());
        AppManager.notifications.clear();
        // With the list emptied, clearAll() removes notification 22 and fires onNoNotifications.
        np.clearAll();
        assertNull(nm.getNotification(22));
        assertTrue(calls.containsKey("onNoNotifications"));
    }

    void addApp(String pkg, String label) {
        var ri = new ResolveInfo();
        ri.nonLocalizedLabel = label;
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        // Each app is registered as a launcher activity so the presenter's launcher query finds
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    void runTasks() throws Exception {
        np.taskExecutor.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appListAndWhitelist() throws Exception {
        String[][] apps = {{"com.z", "Zebra"}, {"com.n", "9game"}, {"com.b", "Beta"}, {"com.tencent.mm", "WeChat"}, {"com.a", "安全"}};
        for (String[] a : apps) {
            addApp(a[0], a[1]);
            AppInfo info = new AppInfo();
            info.setPackageName(a[0]);
            // Every app except com.b is marked ignored.
            if (!a[0].equals("com.b")) AppManager.ignore(info);
        }
        np.loadApps(app.getPackageManager());
        runTasks();
        List<?> loaded = (List<?>) calls.get("onAppsLoaded")[0];
        String tail = "";
        // Concatenates the initials of the last four loaded apps; the digit-led label gets "#" and
        // sorts last, and com.b is not among these four.
        for (Object o : loaded.subList(loaded.size() - 4, loaded.size())) tail += ((AppInfo) o).getInitial();
        assertEquals("awz#", tail);
        np.loadIcons(app.getPackageManager());
        runTasks();
        // After loadIcons, the whitelist holds only the WX-equivalent package com.tencent.mm.
        assertEquals(Collections.singletonList("com.tencent.mm"), AppManager.getWhitelist());
    }

    StatusBarNotification posted(String title) {
        var n = new Notification.Builder(app, "c").setContentTitle(title).build();
        return new StatusBarNotification("p", "p", 1, null, 0, 0, n, android.os.Process.myUserHandle(), null, 0);
    }

    @Test
    public void listenerService() {
        var service = Robolectric.setupService(NotificationManagerService.class);
        service.onListenerConnected();
        // Connecting the listener hands the service to the presenter.
        assertSame(service, np.notificationService);
        // A notification without a title does not reach onNotificationPosted.
        service.onNotificationPosted(posted(null));
        assertFalse(calls.containsKey("onNotificationPosted"));
        service.onNotificationPosted(posted("Hi"));
        assertTrue(calls.containsKey("onNotificationPosted"));
    }

    void send(String action) {
        // Button actions share a fixed prefix with the button name appended.
        app.sendBroadcast(new Intent("com.clusters.stars.phone.clean.action.notification." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barButtonsAndFlashlight() {
        String[][] buttons = {{"cpu", "pull_cool"}, {"clean", "pull_clean"}, {"accelerate", "pull_boost"}, {"battery", "pull_battery"}};
        for (String[] b : buttons) {
            send(b[0]);
            assertEquals(b[1], shadowOf(app).getNextStartedActivity().getStringExtra("intent_extra_scene"));
        }
        var camera = app.getSystemService(CameraManager.class);
        // Camera "0" must exist for the flashlight button to toggle its torch.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        send("flashlight");
        assertTrue(shadowOf(camera).getTorchMode("0"));
        send("flashlight");
        assertFalse(shadowOf(camera).getTorchMode("0"));
        // Four scene buttons plus two flashlight presses give six "bar click" logs.
        assertEquals(6, ShadowLog.getLogsForTag(Analytics.TAG).stream().filter(l -> l.msg.startsWith("bar click")).count());
    }
}
