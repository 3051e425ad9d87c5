/*
 * Stand-in for the maker's remote config manager (not served by any registry). The config server
 * can't be had: the config JSON is read from a local file, the system property cm.config.file or
 * else files/cm_config.json of the app. No file (or no JSON in it) gives null.
 */
package cm.logic.core.config.im;

import cm.logic.core.config.in.IConfigMgr;
import cm.logic.tool.CMApplication;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigMgr implements IConfigMgr {
    public static File configFile() {
        String path = System.getProperty("cm.config.file");
        return path != null ? new File(path) : new File(CMApplication.getApplication().getFilesDir(), "cm_config.json");
    }

    @Override
    public JSONObject getConfig() {
        try {
            return new JSONObject(new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
