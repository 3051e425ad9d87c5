/*
 * Tests where the splash sends each kind of start. splash builds the activity with scene and type
 * extras and lets 2.5 s pass. started reads back what it started, in order. route first stores the
 * agreement and grants the permissions, then requires HomeActivity to come first. The cases are
 * the first-start dialogs and permission request, refusing, the screen for each scene, a held news
 * item, denied permissions and the one-time wallpaper chooser.
 */
package com.quameza.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import app.core.AppEnv;
import app.core.PermissionConfig;
import app.core.SceneConfig;
import app.core.SceneConfigImpl;

import cm.logic.tool.CMApplication;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.newsnotification.IScreenNotificationMgr;
import cm.scene2.core.newsnotification.ScreenNotificationMgr;

import com.quameza.app.main.wall.GuideWallPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * JUnit makes a new instance of this class and Robolectric a new application for each test, so
     * this field is read fresh per test.
     */
    HApplication app = (HApplication) RuntimeEnvironment.getApplication();

    SplashActivity splash(String scene, String type) {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("intent_extra_scene", scene).putExtra("intent_extra_type", type);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The 2.5 s let screens that the splash starts after a delay already be recorded on
        // return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return splash;
    }

    /** The screens the splash started, in order, leaving out the permission request. */
    static List<Intent> started(SplashActivity splash) {
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            // requestPermissions records an intent with this action; it is left out because it
            // opens no screen of the app.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                started.add(0, intent);
            }
        }
        return started;
    }

    static String screen(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so
        // com.quameza.app.HomeActivity becomes HomeActivity. An intent without a component gives
        // its action instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "") : intent.getAction();
    }

    /** What the splash of an agreed install with the permissions granted starts for a scene after home. */
    List<Intent> route(String scene, String type) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CMApplication.KEY_AGREE_POLICY, true).apply();
        shadowOf(app).grantPermissions(PermissionConfig.permissions);
        SplashActivity splash = splash(scene, type);
        assertTrue(splash.isFinishing());
        List<Intent> started = started(splash);
        // Home must come first; removing it leaves the scene's own screens starting at index 0.
        assertEquals("HomeActivity", screen(started.remove(0)));
        return started;
    }

    static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted, so the next dialog or check sees its effect. tap expects
        // an AlertDialog to be the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAgreeLeadsThroughThePermissionsAndTheAdToHome() {
        // The ad is requested before the splash starts, so once the permissions come back it is
        // placed in mFlAd.
        app.requestAd();
        SplashActivity splash = splash(null, null);
        tap(DialogInterface.BUTTON_POSITIVE);
        tap(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PermissionConfig.permissions, request.requestedPermissions);
        shadowOf(app).grantPermissions(PermissionConfig.permissions);
        // new int[2] is two zeros: PERMISSION_GRANTED for both requested permissions.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals(1, splash.mFlAd.getChildCount());
        // Nothing is started while the ad shows; Home follows only after another 2.5 s.
        assertTrue(started(splash).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("HomeActivity", screen(started(splash).get(0)));
        assertTrue(CMApplication.isPolicyAgreed(app));
    }

    @Test
    public void refusingQuitsOrGoesHomeAsTheSceneConfigSays() {
        SplashActivity splash = splash(null, null);
        tap(DialogInterface.BUTTON_NEGATIVE);
        // With the default config, refusing finishes the splash and starts nothing.
        assertTrue(splash.isFinishing());
        assertTrue(started(splash).isEmpty());

        ((SceneConfigImpl) AppEnv.getFactory().createInstance(SceneConfig.class)).quitWhenRefuse = false;
        // The factory hands out one shared SceneConfig, so changing quitWhenRefuse on it changes
        // what the next splash does.
        splash = splash(null, null);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("HomeActivity", screen(started(splash).get(0)));
    }

    @Test
    public void scenesOpenTheirScreensOnTopOfHome() {
        // Each route call sets up a fresh agreed splash. from is alert for scenes without a type
        // and notification for the type bar; page_charge gets type 3 and pull_boost type 2.
        assertEquals("VideoCleanActivity", screen(route("pull_video", null).get(0)));
        Intent scan = route("pull_install", null).get(0);
        assertEquals("SecurityScanActivity", screen(scan));
        assertEquals("alert", scan.getStringExtra("from"));
        assertEquals("pull_install", scan.getStringExtra("scene"));
        Intent charge = route("page_charge", "bar").get(0);
        assertEquals("CourseAnimActivity", screen(charge));
        assertEquals(3, charge.getIntExtra("type", 0));
        assertEquals("notification", charge.getStringExtra("from"));
        Intent boost = route("pull_boost", null).get(0);
        assertEquals(2, boost.getIntExtra("type", 0));
        assertEquals("alert", boost.getStringExtra("from"));
    }

    @Test
    public void pullBaiduOpensHomePage2AndTheHeldNewsItem() {
        ScreenNotificationMgr news = (ScreenNotificationMgr) CMSceneFactory.getInstance().createInstance(IScreenNotificationMgr.class);
        news.newsLink = "https://news.example/1";
        news.showNotification("title", "desc");
        // showNotification started the banner activity. Popping its intent here keeps it out of
        // the list read from the splash.
        shadowOf(app).getNextStartedActivity();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CMApplication.KEY_AGREE_POLICY, true).apply();
        shadowOf(app).grantPermissions(PermissionConfig.permissions);
        List<Intent> started = started(splash("pull_baidu", "notification"));
        // Without route, Home stays at index 0, carrying page_index 2. The held news link is the
        // data of the second intent, and the manager's title is cleared.
        assertEquals(2, started.get(0).getIntExtra("page_index", 0));
        assertNull(news.getTitleText());
        assertEquals(Uri.parse("https://news.example/1"), started.get(1).getData());
    }

    @Test
    public void aSceneWithAMissingPermissionOpensHomeOnly() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CMApplication.KEY_AGREE_POLICY, true).apply();
        SplashActivity splash = splash("pull_video", null);
        // The permissions are not granted in this test, so the splash asks; both answers are
        // PERMISSION_DENIED.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, PermissionConfig.permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        List<Intent> started = started(splash);
        // With a permission missing, the scene's screen is skipped and Home is the only start.
        assertEquals(1, started.size());
        assertEquals("HomeActivity", screen(started.get(0)));
    }

    @Test
    public void theGuidePageOpensWithTheWallpaperChooserOnce() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true);
        List<Intent> started = route(null, null);
        assertEquals("GuideWallPaperActivity", screen(started.get(0)));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, screen(started.get(1)));
        // Opening the guide screen once makes the next route start it without the chooser.
        Robolectric.buildActivity(GuideWallPaperActivity.class).setup();
        started = route(null, null);
        assertEquals(1, started.size());
        assertEquals("GuideWallPaperActivity", screen(started.get(0)));
    }
}
