/*
 * Logs a request event under the given ad key, with the scene id stored under scene in the
 * attached JSON.
 */
package app.core;

import org.json.JSONObject;

public class StartupManagerHelper {
    /** Records an ad request point. */
    public static void record(String adKey, String sceneId) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "scene", sceneId);
        Analytics.log(adKey, "request", json);
    }
}
