/* Stand-in for the maker's logic helper (not served by any registry): the SDK's local log switch. */
package cm.logic.utils;

import android.content.Context;

public class UtilsLogic {
    public static boolean isLocalLogOn;

    public static void setIsLocalLogOn(Context context, boolean on) {
        isLocalLogOn = on;
    }
}
