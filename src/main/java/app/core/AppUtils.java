package app.core;

import android.app.Activity;
import android.content.Context;

public class AppUtils {
    /**
     * A context is valid unless it is null or an activity that is finishing or destroyed.
     */
    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
