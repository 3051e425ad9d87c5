/*
 * Stand-in for the maker's wallpaper manager (not served by any registry): reads the running live
 * wallpaper from the system's WallpaperManager and opens the system's live-wallpaper chooser.
 */
package cm.wallpaper.core;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;

import cm.wallpaper.CMWallpaperFactory;

public class WallpaperMgr implements IWallpaperMgr {
    public int previewWidth;
    public int previewHeight;
    public int previewRes;

    @Override
    public boolean isLiveWallpaperRunning() {
        WallpaperInfo info = WallpaperManager.getInstance(CMWallpaperFactory.application).getWallpaperInfo();
        return info != null && CMWallpaperFactory.application.getPackageName().equals(info.getPackageName());
    }

    @Override
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void setPreviewRes(int resId) {
        previewRes = resId;
    }

    @Override
    public void startSetWallPage(Activity activity) {
        activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
