/* Stand-in for the maker's splash manager interface (not served by any registry). */
package cm.logic.core.splash;

import android.content.Intent;

import java.util.List;

public interface ISplashMgr {
    void init(long minBackgroundMillis);

    void setCustomActivityList(List<Class> activities);

    boolean dealIntent(Intent intent);

    void setEnable(boolean enable);
}
