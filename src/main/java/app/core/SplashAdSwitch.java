package app.core;

public class SplashAdSwitch {
    /** Mode 1 logs the splash ad's first should_show and show. */
    public static final int MODE_LOG_FIRST_SHOW = 1;

    public static int getMode() {
        return MODE_LOG_FIRST_SHOW;
    }
}
