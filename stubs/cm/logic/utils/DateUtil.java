/* Stand-in for the maker's date helper (not served by any registry). */
package cm.logic.utils;

import java.util.Calendar;

public class DateUtil {
    /** Today at the given hour, minute and second, in milliseconds. */
    public static long getTimeMillisForToday(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
