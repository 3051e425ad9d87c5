/*
 * A launch screen whose base class drives the policy and permission dialogs and the splash ad and
 * then calls goToMain. This subclass supplies the permission list, dialog text, ad key, ad
 * container and delay. Agreeing to the policy starts the module and SDK setup that HApplication
 * skipped. goToMain opens the home screen and, for a scene extra with all permissions granted, a
 * screen chosen by that scene; it then offers the wallpaper guide and finishes. shouldLogAdShow
 * links the one-time should_show log to the show log in onAdImpression.
 */
package com.quameza.app;

import app.core.SdkInitializer;
import app.core.ModuleFactory;
import app.core.ClickTracker;
import app.core.ModuleInitializer;
import app.core.SplashAdHelper;
import app.core.FeatureSwitch;
import app.core.AdEventTracker;
import app.core.AdConfigProvider;
import app.core.SplashAdSwitch;
import app.core.ActivityResolver;
import app.core.Analytics;
import app.core.ActionResolver;
import app.core.StartupManager;
import app.core.SceneConfig;
import app.core.PermissionHelper;
import app.core.ImageLoader;
import app.core.PermissionConfig;
import app.core.GuideTracker;
import app.core.PrefsHelper;
import app.core.AppEnv;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.logic.CMLogicFactory;
import cm.logic.core.splash.ISplashMgr;
import cm.logic.tool.CMSplashActivity;
import cm.scene2.core.CMSceneFactory;
import cm.scene2.core.newsnotification.IScreenNotificationMgr;
import cm.scene2.core.newsnotification.PushLog;
import cm.scene2.utils.AdShowLog;
import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.wallpaper.CMWallpaperFactory;
import cm.wallpaper.core.IWallpaperMgr;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.quameza.app.main.HomeActivity;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.clean.VideoCleanActivity;
import com.quameza.app.main.security.SecurityScanActivity;
import com.quameza.app.main.wall.GuideWallPaperActivity;
import com.clusters.stars.phone.clean.R;

import java.util.List;

public class SplashActivity extends CMSplashActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through optional lookups, so a layout without an id
     * leaves that field null.
     */
    @BindView(R.id.fl_ad)
    public FrameLayout mFlAd;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_sub_title)
    public TextView mTvSubTitle;
    /**
     * Set in onSplashPermissionGet and read in onAdImpression, so show is logged only on the
     * launch that logged should_show.
     */
    public boolean shouldLogAdShow = false;

    /**
     * Copied from the launch intent's "from" extra in goToMain and forwarded to the home screen.
     * It stays null when there is no intent.
     */
    public String fromSource;

    @Override
    public String[] getPermissions() {
        return PermissionConfig.permissions;
    }

    @Override
    public SpannableString getPermissionDialogContent() {
        return PermissionConfig.getPermissionDialogContent();
    }

    @Override
    public SpannableString getPolicyDialogContent() {
        return PermissionConfig.getPolicyDialogContent();
    }

    @Override
    public String getSplashAdKey() {
        return "splash_ad";
    }

    @Override
    public ViewGroup getContainer() {
        // The splash ad renders into this view. It is null until onCreate has bound the views.
        return mFlAd;
    }

    @Override
    public void onUserAgreePolicy() {
        ModuleFactory.getInstance().createInstance(ModuleInitializer.class).init(AppEnv.getApplication());
        AppEnv.getFactory().createInstance(SdkInitializer.class).init();
    }

    @Override
    public void onUserRefusePolicy() {
        // SceneConfig decides whether refusing the policy closes the app or carries on to the main
        // screen.
        if (AppEnv.getFactory().createInstance(SceneConfig.class).isQuitWhenRefuse()) {
            finish();
        } else {
            goToMain();
        }
    }

    @Override
    public void onSplashPermissionGet() {
        AdShowLog.shouldShow("splash_ad");
        // True only in first-show logging mode while has_print_splash_ad_log is unset. The flag is
        // saved at once, so a first launch logs should_show and later launches read true and skip
        // it.
        shouldLogAdShow = SplashAdSwitch.getMode() == SplashAdSwitch.MODE_LOG_FIRST_SHOW && !PrefsHelper.getBoolean("has_print_splash_ad_log", false);
        if (shouldLogAdShow) {
            PrefsHelper.putBoolean("has_print_splash_ad_log", true);
            Analytics.logEvent("splash_ad", "should_show", null);
        }

        // The ad is shown whether or not logging applies.
        showSplashAd();
    }

    @Override
    public long getDelayTime() {
        return 2500;
    }

    @Override
    public void requestAd() {
        // Records the ad request with StartupManager and sends tracking events for three
        // placements tagged "splash".
        AppEnv.getFactory().createInstance(StartupManager.class).onAdRequest("splash");
        AdEventTracker.track("page_ad_main", "splash");
        AdEventTracker.track("interstitial_exit", "splash");
        AdEventTracker.track("interstitial_result", "splash");
    }

    @Override
    public void goToMain() {
        // If the splash manager handles the intent itself, the activity closes without opening the
        // home screen.
        if (CMLogicFactory.getInstance().createInstance(ISplashMgr.class).dealIntent(getIntent())) {
            finish();
            return;
        }

        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }

        String scene = getIntent().getStringExtra("intent_extra_scene");

        Intent intent = new Intent(this, ActivityResolver.resolve(this, HomeActivity.class));
        intent.putExtra("from", fromSource);
        // For pull_baidu, the home screen opens at page index 2 and the screen notification is
        // cancelled.
        if (!TextUtils.isEmpty(scene) && scene.equals("pull_baidu")) {
            intent.putExtra("page_index", 2);
            CMSceneFactory.getInstance().createInstance(IScreenNotificationMgr.class).cancelNotification();
        }
        // setFlags sets CLEAR_TASK only when shortcuts are off. addFlags then keeps it and adds
        // NEW_TASK, which Android requires for CLEAR_TASK to take effect.
        if (!FeatureSwitch.isShortcutEnabled()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        String area = getIntent().getStringExtra("intent_extra_area");
        String extraFrom = getIntent().getStringExtra("intent_extra_from");

        // Only a scene launch from "bar" refreshes the notification to the clean one and records
        // the click.
        if (!TextUtils.isEmpty(scene))  { // bar
            if ("bar".equals(getFrom())) {
                SplashAdHelper.refresh(SplashActivity.this,
                        AppEnv.getFactory().createInstance(AdConfigProvider.class).buildCleanNotification());
                ClickTracker.trackClick(scene, getFrom(), area, extraFrom);
            }
        }

        // Scene screens open only when no listed permission is missing. The home screen has
        // already been started either way.
        if (!TextUtils.isEmpty(scene) && PermissionHelper.getMissingPermissions(this, PermissionConfig.permissions).size() == 0) {
            switch (scene) {
                case "pull_baidu":
                    PushLog.click("notification");
                    IScreenNotificationMgr iScreenNotificationMgr = CMSceneFactory.getInstance().createInstance(IScreenNotificationMgr.class);
                    if (iScreenNotificationMgr != null) {
                        IBasicCPUData iBasicCPUData = iScreenNotificationMgr.getDataBean();
                        if (iBasicCPUData != null) {
                            // The news item's click handler gets a new, empty RelativeLayout as
                            // its view.
                            iBasicCPUData.handleClick(new RelativeLayout(SplashActivity.this));
                        }
                    }
                    break;
                case "pull_video":
                    startActivity(new Intent(this, VideoCleanActivity.class));
                    ClickTracker.trackClick("video", getFrom(), area, extraFrom);
                    break;
                case "pull_install":
                case "page_install":
                    intent = new Intent(this, SecurityScanActivity.class);
                    // Both install scenes open the security scan in a new, cleared task, tagged
                    // from "alert" with the scene name.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("from", "alert");
                    intent.putExtra("scene", scene);
                    startActivity(intent);
                    break;
                default:
                    // A charge scene from "bar" uses type 3 and the "notification" source. Any
                    // other scene gets its type from ActionResolver and the "alert" source.
                    if ("page_charge".equals(scene) && "bar".equals(getFrom())) {
                        CourseAnimActivity.start(SplashActivity.this, 3, scene, "notification");
                    } else {
                        int sceneType = AppEnv.getFactory().createInstance(ActionResolver.class).resolveAction(scene);
                        CourseAnimActivity.start(SplashActivity.this, sceneType, scene, "alert");
                    }
                    break;
            }
        }

        showGuidePage();

        // Sets the window flag just before finishing the activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        finish();
    }

    /**
     * Returns at once when the guide is disabled; otherwise GuideWallPaperActivity always starts.
     * The wallpaper-setting flow follows only when has_show_guide_page is unset and no live
     * wallpaper is running.
     */
    public final void showGuidePage() {
        if (!FeatureSwitch.isGuidePageEnabled(SplashActivity.this)) {
            return;
        }

        GuideWallPaperActivity.start(SplashActivity.this);

        if (PrefsHelper.getBoolean("has_show_guide_page", false)) {
            return;
        }

        if (CMWallpaperFactory.getInstance().createInstance(IWallpaperMgr.class).isLiveWallpaperRunning()) {
            return;
        }

        // 设置引导页
        Point sizePoint = new Point();
        // getRealSize gives the full display, including system bars. On a 1080x2340 display the
        // preview is set to 1080 by 2340.
        getWindowManager().getDefaultDisplay().getRealSize(sizePoint);
        int screenWidth = sizePoint.x;
        int screenHeight = sizePoint.y;

        IWallpaperMgr iWallpaperMgr = CMWallpaperFactory.getInstance().createInstance(IWallpaperMgr.class);
        iWallpaperMgr.setPreviewSize(screenWidth, screenHeight);
        iWallpaperMgr.setPreviewRes(R.drawable.bg_wall_preview_long);
        iWallpaperMgr.startSetWallPage(this);

        GuideTracker.track("show");

        ISplashMgr iSplashMgr = CMLogicFactory.getInstance().createInstance(ISplashMgr.class);
        // Turns off the splash manager once the wallpaper guide has been launched.
        iSplashMgr.setEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        AppEnv.getFactory().createInstance(StartupManager.class).init();

        TextView tvService = findViewById(R.id.tv_service);
        TextView tvAgree = findViewById(R.id.tv_agree);
        TextView tvNoAgree = findViewById(R.id.tv_no_agree);



        // Only the background shows. The icon and both titles are hidden.
        mIvBg.setVisibility(View.VISIBLE);
        mIvIcon.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mTvSubTitle.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again each time the screen comes back, so the image loads only on the
        // first resume.
        if (hasResumed) {
            return;
        }

        // The null check covers a layout without iv_bg, since that binding is optional.
        if (mIvBg != null && mIvBg.getVisibility() == View.VISIBLE) {
            ImageLoader.load(this, mIvBg, R.drawable.bg_splash_b);
        }

        hasResumed = true;
    }

    public boolean hasResumed;

    @Override
    public void onPermissionRation(List<String> permissions) {
        // A permission rationale or a denial continues exactly like a grant, so the splash ad
        // still runs.
        onSplashPermissionGet();
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        onSplashPermissionGet();
    }

    @Override
    public void onAdImpression(IMediationConfig config, Object ad) {
        super.onAdImpression(config, ad);
        if (shouldLogAdShow) {
            Analytics.logEvent("splash_ad", "show", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
