/*
 * Every caller shares one instance; the constructor registers which class answers each requested
 * type, and createInstance sets apart the types that must not be shared.
 */
package app.core;

import android.app.Application;

import cm.lib.core.im.CMABTest;
import cm.lib.core.im.CMFactory;
import cm.lib.core.in.ICMABTest;

/**
 * The app's factory: one instance of each manager, a new timer or executor on every call.
 */
public class ModuleFactory extends CMFactory {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    public static final ModuleFactory instance = new ModuleFactory();

    public ModuleFactory() {
        impls.put(AdConfigProvider.class, NotificationBuilder.class);
        impls.put(NotificationCleanView.class, NotificationPresenter.class);
        impls.put(SdkInitializer.class, AppLockController.class);
        impls.put(StartupManager.class, AdManager.class);
        impls.put(SceneConfig.class, SceneConfigImpl.class);
        impls.put(ICMABTest.class, CMABTest.class);
    }

    public static ModuleFactory getInstance() {
        return instance;
    }

    /**
     * Null until AppEnv.setApplication has run.
     */
    public static Application getApplication() {
        return AppEnv.getApplication();
    }

    @Override
    public synchronized <T> T createInstance(Class<T> type) {
        // A fresh AdTimer per caller matters because start first calls stop: a shared timer would
        // let one caller cancel another's tick.
        if (type == AdTimer.class || type == TaskExecutor.class) {
            return newInstance(type);
        }
        return super.createInstance(type);
    }
}
