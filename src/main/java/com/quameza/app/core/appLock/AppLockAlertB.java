package com.quameza.app.core.appLock;

import android.content.Context;

/**
 * The lock shown on Android 5 and later: the same overlay as {@link AppLockAlert}.
 */
public class AppLockAlertB extends AppLockAlert {
    public AppLockAlertB(Context context) {
        super(context);
    }
}
