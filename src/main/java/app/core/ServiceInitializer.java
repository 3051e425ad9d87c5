package app.core;

import android.content.ComponentName;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import com.quameza.app.core.notification.NotificationManagerService;

/**
 * Asks the system to bind the notification listener service again, when the user allows it.
 */
public class ServiceInitializer {
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(AppEnv.getApplication(), NotificationManagerService.class));
        }
    }
}
