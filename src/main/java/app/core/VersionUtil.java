/*
 * True on API level 21 and higher, judged by the running device's SDK_INT.
 */
package app.core;

import android.os.Build;

public class VersionUtil {
    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
