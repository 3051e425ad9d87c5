package app.core;

/**
 * Holds the one BinderServiceHelper, created on first use.
 */
public final class BinderServiceHelperHolder {
    public static final BinderServiceHelper INSTANCE = new BinderServiceHelper();

    public static BinderServiceHelper getInstance() {
        return INSTANCE;
    }
}
