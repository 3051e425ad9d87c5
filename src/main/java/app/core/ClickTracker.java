/*
 * Logs one click as an Analytics line keyed "click" and the scene, with all four values in its
 * JSON.
 */
package app.core;

import org.json.JSONObject;

public class ClickTracker {
    public static void trackClick(String scene, String from, String area, String extraFrom) {
        JSONObject json = new JSONObject();
        // A null value leaves its key out, because JSONObject.put with null removes the key.
        JsonUtils.put(json, "scene", scene);
        JsonUtils.put(json, "from", from);
        JsonUtils.put(json, "area", area);
        JsonUtils.put(json, "extra_from", extraFrom);
        Analytics.log("click", scene, json);
    }
}
