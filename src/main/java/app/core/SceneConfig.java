/*
 * Declares the settings AdManager reads: per-scene chances, interstitial and animation weights,
 * and animation rates; AdManager treats getMaxShowCount as a millisecond gap between shows and
 * getSceneCount as milliseconds to wait.
 */
package app.core;

import com.quameza.app.core.config.intf.ISceneConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface SceneConfig extends BaseView, MvpView {
    int getMaxShowCount();
    ISceneConfig getSceneConfig(String sceneId);
    String getConfigKey();
    Map<String, Float> getAdProbabilities();
    Map<String, Float> getInterstitialWeights();
    Map<String, Float> getAnimationWeights();
    Map<String, Float> getAnimationRates();
    float getRefuseRate();
    boolean isEnabled();
    boolean isSilent();
    boolean isQuitWhenRefuse();
    int getSceneCount();
    List<String> getSceneList();

    void init();

    void parseConfig(JSONObject jsonObject);
}
