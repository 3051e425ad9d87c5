/*
 * Stand-in for the maker's splash manager (not served by any registry): when the app comes back
 * after at least minBackgroundMillis in the background, it opens the launcher splash again (not
 * over the listed activities, nor when disabled); dealIntent consumes the intents it made that way.
 */
package cm.logic.core.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cm.logic.tool.CMApplication;
import cm.logic.tool.CMSplashActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashMgr implements ISplashMgr, Application.ActivityLifecycleCallbacks {
    public static final String EXTRA_HOT_SPLASH = "cm_hot_splash";
    public long minBackgroundMillis;
    public List<Class> customActivities = new ArrayList<>();
    public boolean enable = true;
    public int startedCount;
    public long backgroundSince;

    @Override
    public void init(long minBackgroundMillis) {
        this.minBackgroundMillis = minBackgroundMillis;
        CMApplication.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void setCustomActivityList(List<Class> activities) {
        customActivities = activities;
    }

    @Override
    public boolean dealIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_HOT_SPLASH, false);
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean back = startedCount++ == 0 && backgroundSince > 0
                && System.currentTimeMillis() - backgroundSince >= minBackgroundMillis;
        if (back && enable && !(activity instanceof CMSplashActivity)
                && !customActivities.contains(activity.getClass())) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null) {
                activity.startActivity(intent.putExtra(EXTRA_HOT_SPLASH, true));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
