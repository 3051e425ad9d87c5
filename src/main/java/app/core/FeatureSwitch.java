package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class FeatureSwitch {
    public static boolean isShortcutEnabled() {
        return true;
    }

    /** The wallpaper guide needs a device that supports live wallpapers. */
    public static boolean isGuidePageEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
    }
}
