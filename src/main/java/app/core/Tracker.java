package app.core;

public class Tracker {
    /** Records the app start. */
    public static void init() {
        Analytics.log("app", "start", null);
    }
}
