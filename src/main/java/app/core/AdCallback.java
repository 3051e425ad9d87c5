/*
 * Callbacks for ad events: an ad shown for a scene, or an ad requested.
 */
package app.core;

public interface AdCallback {
    void onShowAd(String adKey, String sceneId);

    void onRequestAd(String adKey);
}
