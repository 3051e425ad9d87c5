/*
 * Forwards every call to Analytics.log, so each becomes one logcat line; the two-argument logEvent
 * sends no JSON.
 */
package app.core;

import org.json.JSONObject;

public class AnalyticsLogger {
    public static void log(String key1, String key2, JSONObject json) {
        Analytics.log(key1, key2, json);
    }

    public static void logEvent(String key1, String key2, JSONObject json) {
        Analytics.log(key1, key2, json);
    }

    public static void logEvent(String key1, String key2) {
        Analytics.log(key1, key2, null);
    }
}
