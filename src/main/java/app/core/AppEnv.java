package app.core;

import android.app.Application;

/**
 * The running application and the app's factory.
 */
public class AppEnv {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
        // Singletons belong to one application.
        ModuleFactory.getInstance().reset();
    }

    public static Application getApplication() {
        return application;
    }

    public static ModuleFactory getFactory() {
        return ModuleFactory.getInstance();
    }

    public static ModuleFactory getInstance() {
        return ModuleFactory.getInstance();
    }
}
