/* Stand-in for the maker's scene SDK ad log (not served by any registry): records an ad chance. */
package cm.scene2.utils;

import app.core.AnalyticsLogger;

public class AdShowLog {
    public static void shouldShow(String adKey) {
        AnalyticsLogger.logEvent(adKey, "should_show");
    }
}
