package app.core;

import android.app.Application;

import com.quameza.app.HApplication;

/**
 * Starts, once the user has agreed, the modules that HApplication skipped before agreement.
 */
public class ModuleInitializer {
    public void init(Application app) {
        HApplication application = (HApplication) app;
        application.initAdSdk();
        AppEnv.getFactory().createInstance(NotificationCleanView.class).init();
        AppEnv.getFactory().createInstance(ServiceInitializer.class).init();
        AppEnv.getFactory().createInstance(BootstrapInitializer.class).init();
        application.initSceneMgr();
    }
}
