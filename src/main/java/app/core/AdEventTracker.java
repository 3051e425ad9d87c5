/*
 * Both methods log with no JSON payload: track keys the line by the ad key and action, trackEvent
 * by the fixed key "ad" and the event.
 */
package app.core;

import android.content.Context;

/**
 * Records an ad event through Analytics.
 */
public class AdEventTracker {
    public static void track(String adKey, String action) {
        Analytics.log(adKey, action, null);
    }

    public static void trackEvent(Context context, String event) {
        Analytics.log("ad", event, null);
    }
}
