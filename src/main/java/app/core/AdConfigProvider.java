package app.core;

import android.app.Notification;

/**
 * Builds the toolbar notification: the clean one, or one for a scene.
 */
public interface AdConfigProvider {
    Notification buildCleanNotification();

    Notification buildSceneNotification(String scene);
}
