package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which android-all for SDK 35
 * lacks; without it WallpaperManager can't load under the tests.
 */
public final class WallpaperDescription {
}
