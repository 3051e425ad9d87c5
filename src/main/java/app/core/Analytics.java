package app.core;

import android.util.Log;

import org.json.JSONObject;

/**
 * The one event logger: each event is one logcat line (there is no analytics server).
 */
public class Analytics {
    public static final String TAG = "Analytics";

    public static void log(String key1, String key2, JSONObject json) {
        Log.i(TAG, key1 + " " + key2 + (json == null ? "" : " " + json));
    }

    public static void logEvent(String key1, String key2, JSONObject json) {
        log(key1, key2, json);
    }
}
