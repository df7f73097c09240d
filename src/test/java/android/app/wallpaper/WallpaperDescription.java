package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type, which
 * the SDK 35 android-all lacks; without it WallpaperManager cannot load under Robolectric.
 */
public final class WallpaperDescription {
}
