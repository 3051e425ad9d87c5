/*
 * Logs a guide page action as one Analytics line under the key "guide_page".
 */
package app.core;

public class GuideTracker {
    public static void track(String action) {
        Analytics.log("guide_page", action, null);
    }
}
