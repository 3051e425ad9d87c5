/*
 * Tests the application's start-up before and after the policy agreement. Robolectric runs
 * HApplication.onCreate before each test, while nothing is agreed yet. startAgreed then grants the
 * permissions, stores the agreement and calls onCreate again. The tests then inspect the ongoing
 * toolbar notification with id 2000, the first-open preferences, scene alerts, config loading and
 * the database.
 */
package com.quameza.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.core.AdManager;
import app.core.Analytics;
import app.core.AppEnv;
import app.core.AppLockController;
import app.core.PermissionConfig;
import app.core.PrefsHelper;
import app.core.SceneConfig;
import app.core.SdkInitializer;
import app.core.StartupManager;

import cm.logic.tool.CMApplication;
import cm.logic.utils.DateUtil;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.scene.ISceneMgr;
import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    HApplication app;
    NotificationManager notifications;

    @Before
    public void setUp() {
        app = (HApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The app as started after the user agreed, with the splash's permissions granted. */
    void startAgreed() {
        // Both are set before the second onCreate, so that start runs as an agreed install.
        shadowOf(app).grantPermissions(PermissionConfig.permissions);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CMApplication.KEY_AGREE_POLICY, true).apply();
        app.onCreate();
        // Idling runs work that onCreate posted to the main looper before any assertion looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String toolbarScene() {
        Notification toolbar = shadowOf(notifications).getNotification(2000);
        // Reads the scene extra of the intent behind a tap on the toolbar. If notification 2000 is
        // missing, this throws a NullPointerException.
        return shadowOf(toolbar.contentIntent).getSavedIntent().getStringExtra("intent_extra_scene");
    }

    @Test
    public void beforeAgreementOnlyTrackerAndLoggerStart() {
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(PrefsHelper.getBoolean("first_open", false));
        // Only the default false is checked, so first_open must not exist yet, while the "app
        // start" analytics line shows the tracker already ran.
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).stream().anyMatch(l -> l.msg.equals("app start")));
    }

    @Test
    public void afterAgreementTheModulesStartAndFirstOpenIsWrittenOnce() {
        startAgreed();
        assertEquals("pull_clean", toolbarScene());
        assertTrue((shadowOf(notifications).getNotification(2000).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(((AppLockController) AppEnv.getFactory().createInstance(SdkInitializer.class)).packageReceiver);
        assertTrue(PrefsHelper.getBoolean("first_open", false));
        // The first agreed start stores the value DateUtil gives for today at 0, 0, 0, not the
        // current instant.
        assertEquals(DateUtil.getTimeMillisForToday(0, 0, 0), PrefsHelper.getLong("first_time", 0));

        PrefsHelper.putLong("first_time", 5);
        // A second onCreate must leave an existing first_time as it is: the 5 stays 5.
        app.onCreate();
        assertEquals(5, PrefsHelper.getLong("first_time", 0));
    }

    @Test
    public void sceneAlertsRefreshTheToolbarNotificationAndTrackPullInstall() {
        startAgreed();
        ISceneMgr sceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr.class);
        // Showing the alert switches the toolbar to that scene, logs the show event and gets the
        // splash ad loaded. Clicking it puts the toolbar back on pull_clean.
        sceneMgr.showAlert("pull_install");
        assertEquals("pull_install", toolbarScene());
        assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).stream().anyMatch(l -> l.msg.equals("pull_install show")));
        assertTrue(CMMediationFactory.getInstance().createInstance(IMediationMgr.class).isAdLoaded("splash_ad"));
        sceneMgr.clickAlert("pull_install");
        assertEquals("pull_clean", toolbarScene());
    }

    @Test
    public void loadConfigFillsTheSceneConfigThatAdManagerReads() throws Exception {
        startAgreed();
        IMediationMgr mediation = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
        // The ad is released first. A loadConfig without cm_config.json must leave it unloaded;
        // only the load with the file brings it back.
        mediation.releaseAd("splash_ad");
        app.loadConfig(false);
        assertFalse(mediation.isAdLoaded("splash_ad"));

        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "cm_config.json"))) {
            // The file in the app's files directory sets the refuse behaviour, the scene count and
            // a per-place ad probability, here 0.5 for home.
            out.write("{\"quit_when_refuse\": false, \"scene_count\": 3000, \"ad_probabilities\": {\"home\": 0.5}}");
        }
        app.loadConfig(false);
        SceneConfig config = AppEnv.getFactory().createInstance(SceneConfig.class);
        assertFalse(config.isQuitWhenRefuse());
        assertEquals(3000, config.getSceneCount());
        // The factory gives an AdManager for StartupManager, and it must hold the very SceneConfig
        // instance the factory hands out.
        assertSame(config, ((AdManager) AppEnv.getFactory().createInstance(StartupManager.class)).config);
        assertEquals(0.5f, config.getAdProbabilities().get("home"), 0);
        assertTrue(mediation.isAdLoaded("splash_ad"));
    }

    @Test
    public void getDatabaseOpensBoxDbOnce() {
        // Clearing the static field forces the lazy open path. That path must create box.db and
        // return the same open database on every call.
        HApplication.database = null;
        assertSame(HApplication.getDatabase(), HApplication.getDatabase());
        assertTrue(HApplication.getDatabase().db.isOpen());
        assertTrue(app.getDatabasePath("box.db").exists());
    }
}
