/*
 * Holds the remote config's scene and ad settings as public fields: init resets them to defaults,
 * and parseConfig overlays only the keys present in a JSON object. Float maps are filled by
 * readFloats, the scene_list array appends to sceneList, and each entry under scenes becomes an
 * ISceneConfig lambda returning that entry's JSON. The getters hand out the live maps and list, so
 * callers share this object's state. Because parseConfig merges rather than clears, a second call
 * without init keeps the first call's map keys and list items.
 */
package app.core;

import android.util.ArrayMap;

import com.quameza.app.core.config.intf.ISceneConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The scene and ad settings of the remote config; each key is its getter's name in snake case.
 */
public class SceneConfigImpl implements SceneConfig {
    public int maxShowCount;
    public String configKey;
    public Map<String, Float> adProbabilities;
    public Map<String, Float> interstitialWeights;
    public Map<String, Float> animationWeights;
    public Map<String, Float> animationRates;
    public float refuseRate;
    public boolean enabled;
    public boolean silent;
    public boolean quitWhenRefuse;
    public int sceneCount;
    public List<String> sceneList;
    public Map<String, ISceneConfig> sceneConfigs;

    /**
     * init runs here so that parseConfig always has non-null collections to add into.
     */
    public SceneConfigImpl() {
        init();
    }

    @Override
    public void init() {
        maxShowCount = 0;
        configKey = "";
        adProbabilities = new ArrayMap<>();
        interstitialWeights = new ArrayMap<>();
        animationWeights = new ArrayMap<>();
        animationRates = new ArrayMap<>();
        refuseRate = 0;
        // A config that omits enabled or quit_when_refuse leaves both true, while silent stays
        // false.
        enabled = true;
        silent = false;
        quitWhenRefuse = true;
        sceneCount = 0;
        sceneList = new ArrayList<>();
        sceneConfigs = new HashMap<>();
    }

    @Override
    public void parseConfig(JSONObject json) {
        // Each opt call falls back to the field's current value, so a missing or non-numeric key
        // keeps the default or an earlier parse's value; with no max_show_count, for example, the
        // field stays 0.
        maxShowCount = json.optInt("max_show_count", maxShowCount);
        configKey = json.optString("config_key", configKey);
        readFloats(json.optJSONObject("ad_probabilities"), adProbabilities);
        readFloats(json.optJSONObject("interstitial_weights"), interstitialWeights);
        readFloats(json.optJSONObject("animation_weights"), animationWeights);
        readFloats(json.optJSONObject("animation_rates"), animationRates);
        // optDouble reads the number as a double, which is then narrowed to fit the float field.
        refuseRate = (float) json.optDouble("refuse_rate", refuseRate);
        enabled = json.optBoolean("enabled", enabled);
        silent = json.optBoolean("silent", silent);
        quitWhenRefuse = json.optBoolean("quit_when_refuse", quitWhenRefuse);
        sceneCount = json.optInt("scene_count", sceneCount);
        JSONArray scenes = json.optJSONArray("scene_list");
        // The null check in the loop condition skips a missing or non-array scene_list; optString
        // turns each element into text, so a number 3 becomes "3".
        for (int i = 0; scenes != null && i < scenes.length(); i++) {
            sceneList.add(scenes.optString(i));
        }
        JSONObject perScene = json.optJSONObject("scenes");
        if (perScene != null) {
            for (Iterator<String> keys = perScene.keys(); keys.hasNext(); ) {
                String scene = keys.next();
                JSONObject sceneJson = perScene.optJSONObject(scene);
                // The lambda captures this entry's JSONObject, which is null when the value under
                // the scene id is not an object; a scene id already present from an earlier parse
                // is replaced.
                sceneConfigs.put(scene, () -> sceneJson);
            }
        }
    }

    /**
     * Copies every key of json into the map as a float, overwriting keys already there and keeping
     * the rest; a null object leaves the map unchanged, and a non-numeric value becomes NaN
     * through optDouble.
     */
    public static void readFloats(JSONObject json, Map<String, Float> into) {
        if (json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, (float) json.optDouble(key));
        }
    }

    @Override
    public int getMaxShowCount() {
        return maxShowCount;
    }

    @Override
    public ISceneConfig getSceneConfig(String sceneId) {
        // Returns null for a scene id that no parse has seen under scenes.
        return sceneConfigs.get(sceneId);
    }

    @Override
    public String getConfigKey() {
        return configKey;
    }

    @Override
    public Map<String, Float> getAdProbabilities() {
        // The live map, not a copy, so a caller's changes affect this config.
        return adProbabilities;
    }

    @Override
    public Map<String, Float> getInterstitialWeights() {
        return interstitialWeights;
    }

    @Override
    public Map<String, Float> getAnimationWeights() {
        return animationWeights;
    }

    @Override
    public Map<String, Float> getAnimationRates() {
        return animationRates;
    }

    @Override
    public float getRefuseRate() {
        return refuseRate;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public boolean isQuitWhenRefuse() {
        return quitWhenRefuse;
    }

    @Override
    public int getSceneCount() {
        return sceneCount;
    }

    @Override
    public List<String> getSceneList() {
        return sceneList;
    }
}
