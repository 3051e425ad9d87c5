package app.core;

import android.content.Context;

public class ActivityResolver {
    /** The screen to open for the given one; this build has one home screen. */
    public static Class<?> resolve(Context context, Class<?> activity) {
        return activity;
    }
}
