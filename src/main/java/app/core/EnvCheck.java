package app.core;

public class EnvCheck {
    /** The app has started: its application is known. */
    public static boolean isReady() {
        return AppEnv.getApplication() != null;
    }
}
