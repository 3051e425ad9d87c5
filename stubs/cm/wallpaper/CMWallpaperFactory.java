/* Stand-in for the maker's wallpaper SDK factory (not served by any registry). */
package cm.wallpaper;

import android.app.Application;

import cm.lib.core.im.CMFactory;
import cm.wallpaper.core.IWallpaperMgr;
import cm.wallpaper.core.WallpaperMgr;

public class CMWallpaperFactory extends CMFactory {
    public static final CMWallpaperFactory instance = new CMWallpaperFactory();
    public static Application application;

    public CMWallpaperFactory() {
        impls.put(IWallpaperMgr.class, WallpaperMgr.class);
    }

    public static void setApplication(Application app) {
        application = app;
        instance.reset();
    }

    public static CMWallpaperFactory getInstance() {
        return instance;
    }
}
