package app.core;

/**
 * Interstitial scheduling; listeners hear which ad to show or request.
 */
public interface StartupManager extends BaseManager, Observable<AdCallback> {
    void init();

    void removeScene(String sceneId);

    void onAdRequest(String sceneId);

    boolean tryShow(String sceneId);

    void stopTimer();

    void scheduleShow(String sceneId);

    void destroy();
}
