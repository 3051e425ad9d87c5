/*
 * Sends push-notification analytics events under the key "push", one for a show and one for a
 * click. Each event records the given source and a fixed news ID.
 */
package cm.scene2.core.newsnotification;

import app.core.AnalyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLog {
    public static final String KEY = "push";

    public static void show(String from){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            // Both events send the same fixed "1022" as newsID, so only "from" tells events apart.
            jsonObject.put("newsID", "1022");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is still logged if a put fails, carrying whichever fields were added before
        // the JSONException.
        AnalyticsLogger.log(KEY,"show", jsonObject);
    }

    public static void click(String from){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("newsID", "1022");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsLogger.log(KEY,"click", jsonObject);
    }
}
