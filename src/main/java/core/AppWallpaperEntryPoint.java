/*
 * An enum of two wallpaper entry points, from splash or settings.
 */
package core;

public enum AppWallpaperEntryPoint {
    FROM_SPLASH,
    FROM_SETTINGS
}
