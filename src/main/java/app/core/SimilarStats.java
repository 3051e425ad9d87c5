/*
 * Maps cleaning category keys to reported type names and logs "similar" analytics events through
 * AnalyticsLogger.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class SimilarStats {
    /**
     * Two-stage mapping: the key picks a number from 0 to 4, and the number picks the reported
     * name. For example, "dim" gives 2, reported as "blurry". Any unknown key gives -1 and an
     * empty string, and a null key throws NullPointerException in the string switch.
     */
    public static String toCategoryType(String category) {
        int type;
        switch (category) {
            case "shorts":
                type = 3;
                break;
            case "dim":
                type = 2;
                break;
            case "alike":
                type = 0;
                break;
            case "cache":
                type = 1;
                break;
            case "recycle":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        if (type != 0) {
            return type != 1 ? type != 2 ? type != 3 ? type != 4 ? "" : "recycle" : "screenshot" : "blurry" : "cache";
        }
        return "similar";
    }

    public static void reportCategory(String category) {
        AnalyticsLogger.logEvent("similar", toCategoryType(category), null);
    }

    public static void reportClean(String category) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", toCategoryType(category));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsLogger.logEvent("similar", "clean", json);
    }

    public static void reportEvent(String event) {
        AnalyticsLogger.logEvent("similar", event, null);
    }
}
