/*
 * Stand-in for the maker's application base (not served by any registry). Once the user has agreed
 * to the policy it warms up the splash ad and, when its config manager holds a config, hands it to
 * loadConfig.
 */
package cm.logic.tool;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import cm.logic.CMLogicFactory;
import cm.logic.core.config.in.IConfigMgr;
import cm.logic.utils.CMInitConfig;
import cm.tt.cmmediationchina.CMMediationFactory;

public abstract class CMApplication extends Application {
    public static final String KEY_AGREE_POLICY = "cm_agree_policy";
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    public static boolean isPolicyAgreed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AGREE_POLICY, false);
    }

    public abstract CMInitConfig getInitConfig();

    public abstract void loadConfig(boolean fromCache);

    public abstract void requestAd();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        CMLogicFactory.getInstance().reset();
        CMMediationFactory.getInstance().reset();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isPolicyAgreed(this)) {
            startAfterAgree();
        }
    }

    /** Runs after onCreate, or when the user agrees to the policy. */
    public void startAfterAgree() {
        new Handler(getMainLooper()).post(() -> {
            requestAd();
            if (CMLogicFactory.getInstance().createInstance(IConfigMgr.class).getConfig() != null) {
                loadConfig(false);
            }
        });
    }
}
