/*
 * Sets up the process-wide ad, scene, wallpaper and config services when the app starts, and gives
 * shared access to the application object and a database. onCreate points AppEnv and the wallpaper
 * and scene factories at this app before calling the superclass. Ad, splash, service and scene
 * setup run only after the user has agreed. Tracker and Logger start in every case. loadConfig
 * runs with the fetched config: it parses scene settings, prefetches a splash ad and rebuilds the
 * ad setup. getInstance, getApp and getDatabase depend on instance, which stays null until
 * onCreate runs.
 */
package com.quameza.app;

import app.core.AgreementChecker;
import app.core.SdkInitializer;
import app.core.NativeLoader;
import app.core.SplashAdHelper;
import app.core.NotificationCleanView;
import app.core.PullInstallTracker;
import app.core.AdConfigProvider;
import app.core.ServiceInitializer;
import app.core.JsonUtils;
import app.core.BootstrapInitializer;
import app.core.AppDatabase;
import app.core.StartupManager;
import app.core.SceneConfig;
import app.core.PermissionHelper;
import app.core.Logger;
import app.core.Tracker;
import app.core.PrefsHelper;
import app.core.AppEnv;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.annotation.NonNull;

import cm.logic.CMLogicFactory;
import cm.logic.core.config.in.IConfigMgr;
import cm.logic.core.splash.ISplashMgr;
import cm.logic.tool.CMApplication;
import cm.logic.utils.CMInitConfig;
import cm.logic.utils.DateUtil;
import cm.logic.utils.UtilsLogic;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.alert.AlertInfoBean;
import cm.scene2.core.scene.IAlertConfig;
import cm.scene2.core.scene.INotificationConfig;
import cm.scene2.core.scene.ISceneCallback;
import cm.scene2.core.scene.ISceneMgr;
import cm.scene2.utils.UtilsScene;
import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import cm.wallpaper.CMWallpaperFactory;

import com.quameza.app.main.lock.SecretGuardActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HApplication extends CMApplication {
    /**
     * Set at the start of onCreate; getInstance and getApp return null before then.
     */
    public static HApplication instance;
    /**
     * Volatile so the double-checked locking in getDatabase cannot hand another thread a reference
     * to a database that is only partly built.
     */
    public static volatile AppDatabase database;
    /**
     * Replaced on every initAdSdk call. The scene callbacks read it when an alert shows or is
     * clicked, so initAdSdk must run before initSceneMgr.
     */
    public AdConfigProvider adConfig;

    public static HApplication getInstance() {
        return instance;
    }

    static {
        // Runs once when the class is loaded, so native code is available before attachBaseContext
        // or onCreate.
        NativeLoader.load();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Turns off the logic library's local logging as soon as a base context exists, before
        // onCreate runs.
        UtilsLogic.setIsLocalLogOn(this,false);
    }

    /**
     * Called from onCreate after consent and again from loadConfig. Each call builds a new
     * provider and re-initializes SplashAdHelper with the clean notification. The value 2000 is
     * passed as given.
     */
    public final void initAdSdk() {
        adConfig = AppEnv.getFactory().createInstance(AdConfigProvider.class);
        SplashAdHelper.init(this, 2000, adConfig.buildCleanNotification(), true);
    }

    public final void initSceneMgr() {
        ISceneMgr sceneMgr = CMSceneFactory.getInstance().createInstance(ISceneMgr.class);
        //设置百度资讯频道
        sceneMgr.setBaiduNewsChannel(new int[]{1022,1001,1043,1035,1008,1012,1062,1080});
        // Only onAlertShow and onAlertClick do any work. The wake and sleep times, alert UI config
        // and notification config all return null, and preLoadAd does nothing.
        sceneMgr.init(new ISceneCallback() {
            @Override
            public Long getWakeupTime() {
                return null;
            }

            @Override
            public Long getSleepTime() {
                return null;
            }

            @Override
            public void onAlertShow(AlertInfoBean alertInfoBean) {
                // The constant-first equals handles a null scene without throwing.
                if ("pull_install".equals(alertInfoBean.scene)) {
                    AppEnv.getFactory().createInstance(PullInstallTracker.class).onShow();
                }

                SplashAdHelper.refresh(HApplication.getInstance(),
                        adConfig.buildSceneNotification(alertInfoBean.scene));

                // Pull scenes also queue a splash ad request tagged "scene", next to the
                // "application" requests made at startup.
                if (UtilsScene.isPullScene(alertInfoBean.scene)) {
                    CMMediationFactory.getInstance().createInstance(IMediationMgr.class)
                            .requestAdAsync("splash_ad", "scene");
                }
            }

            @Override
            public void onAlertClick(AlertInfoBean alertInfoBean) {
                if ("pull_install".equals(alertInfoBean.scene)) {
                    AppEnv.getFactory().createInstance(PullInstallTracker.class).onClick();
                }

                SplashAdHelper.refresh(HApplication.getInstance(), adConfig.buildCleanNotification());
            }

            @Override
            public void preLoadAd() {

            }

            @Override
            public IAlertConfig getAlertUiConfig(String scene) {
                return null;
            }

            @Override
            public INotificationConfig getNotificationConfig(String scene) {
                return null;
            }
        });
    }

    @NonNull
    @Override
    public CMInitConfig getInitConfig() {
        return new CMInitConfig(
                true,
                "config-host.example",
                "YOUR_APP_SECRET",
                "VIVO",
                "campaign_1",
                "clean_y1",
                false);
    }

    @Override
    public void loadConfig(boolean fromCache) {
        // The fromCache flag is not read. A null config returns early, which skips scene parsing,
        // the ad prefetch and the ad and startup re-init until a later call gets a config.
        JSONObject config = CMLogicFactory.getInstance().createInstance(IConfigMgr.class).getConfig();
        if (config == null) {
            return;
        }

        SceneConfig sceneConfig = AppEnv.getFactory().createInstance(SceneConfig.class);
        // init runs before parseConfig on the same factory-made instance.
        sceneConfig.init();
        sceneConfig.parseConfig(config);

        CMMediationFactory.getInstance().createInstance(IMediationMgr.class)
                .requestAdAsync("splash_ad", "application");

        // Rebuilds adConfig after the scene config has been parsed. StartupManager is then
        // initialized again; SplashActivity.onCreate also initializes it.
        initAdSdk();
        AppEnv.getFactory().createInstance(StartupManager.class).init();
    }

    @Override
    public void onCreate() {
        // instance and the factory registrations come before super.onCreate, so the calls that
        // follow can already resolve the app and its factories.
        instance = this;
        AppEnv.setApplication(this);
        JsonUtils.register(AppEnv.getFactory());

        CMWallpaperFactory.setApplication(this);
        JsonUtils.register(CMWallpaperFactory.getInstance());

        CMSceneFactory.setApplication(this);
        super.onCreate();
        // Without consent, everything in this block is skipped. SplashActivity.onUserAgreePolicy
        // later initializes the modules and the SDK.
        if (AgreementChecker.isAgreed(this)) {
            initAdSdk();

            // 列表中的 activity 被启动时不显示开屏广告
            ISplashMgr splashMgr = CMLogicFactory.getInstance().createInstance(ISplashMgr.class);
            splashMgr.init(5000);
            List<Class> activityClass = new ArrayList<>();
            activityClass.add(SecretGuardActivity.class);
            splashMgr.setCustomActivityList(activityClass);

            // The SDK also needs the permission check. Otherwise it is initialized later, from
            // SplashActivity.onUserAgreePolicy.
            if (PermissionHelper.isAllowed()) {
                AppEnv.getFactory().createInstance(SdkInitializer.class).init();
            }

            AppEnv.getFactory().createInstance(NotificationCleanView.class).init();

            AppEnv.getFactory().createInstance(ServiceInitializer.class).init();
            AppEnv.getFactory().createInstance(BootstrapInitializer.class).init();

            // Comes after initAdSdk because the callbacks registered here read adConfig.
            initSceneMgr();

            // Runs only on the first launch after consent. The flag is written first, so a failure
            // in the icon load below cannot repeat this block. first_time stores the value
            // DateUtil returns for today at 0:0:0.
            if (!PrefsHelper.getBoolean("first_open", false)) {
                PrefsHelper.putBoolean("first_open", true);
                PrefsHelper.putLong("first_time", DateUtil.getTimeMillisForToday(0, 0, 0));

                try {
                    // Any exception is dropped, so an icon load failure does not stop startup.
                    AppEnv.getFactory().createInstance(NotificationCleanView.class).loadIcons(getPackageManager());
                } catch (Exception e) {
                }
            }
        }

        Tracker.init();
        Logger.init("");
    }

    @Override
    public void requestAd() {
        // Requests the same splash ad key and tag as loadConfig.
        CMMediationFactory.getInstance().createInstance(IMediationMgr.class).requestAdAsync("splash_ad", "application");
    }

    public static HApplication getApp() {
        return instance;
    }

    public static AppDatabase getDatabase() {
        // The first check skips the lock once the database exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one. The database is built
        // from instance, so this must not be called before onCreate.
        if (database == null) {
            synchronized (HApplication.class) {
                if (database == null) {
                    database = AppDatabase.create(instance, "box.db");
                    database.setPersistent(true);
                }
            }
        }
        return database;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Any exception from unregistering is dropped, such as the IllegalArgumentException
        // Android throws for a receiver that was never registered.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
