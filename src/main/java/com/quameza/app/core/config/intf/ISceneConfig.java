package com.quameza.app.core.config.intf;

import org.json.JSONObject;

/**
 * The settings of one scene, as the config gives them under "scenes".
 */
public interface ISceneConfig {
    JSONObject getConfig();
}
