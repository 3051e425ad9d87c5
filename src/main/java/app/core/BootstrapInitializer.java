package app.core;

/**
 * Prepares the device id lookup.
 */
public class BootstrapInitializer {
    public void init() {
        BinderServiceHelper.init(AppEnv.getApplication());
    }
}
