/* Stand-in for the maker's wallpaper manager interface (not served by any registry). */
package cm.wallpaper.core;

import android.app.Activity;

public interface IWallpaperMgr {
    boolean isLiveWallpaperRunning();

    void setPreviewSize(int width, int height);

    void setPreviewRes(int resId);

    void startSetWallPage(Activity activity);
}
