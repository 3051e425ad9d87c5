/* Stand-in for the maker's remote config manager interface (not served by any registry). */
package cm.logic.core.config.in;

import org.json.JSONObject;

public interface IConfigMgr {
    JSONObject getConfig();
}
