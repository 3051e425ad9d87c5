/*
 * Logs a space_clean/clean analytics event whose type field names the cleaned category; codes 0 to
 * 4 map to labels, and any other code sends an empty type.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanReport {

	public static void reportCleanType(int type) {
		String cleanType = "";
		switch (type) {
			case 0:
				cleanType = "img";
				break;
			case 1:
				cleanType = "video";
				break;
			case 2:
				cleanType = "audio";
				break;
			case 3:
				cleanType = "doc";
				break;
			case 4:
				cleanType = "useless";
				break;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("type", cleanType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Analytics.log("space_clean", "clean", json);
	}
}
