/*
 * Holds one intent extra key constant, KEY_ENTRY_POINT.
 */
package core;

public final class IntentExtras {
    public static final String KEY_ENTRY_POINT = "APP_WALLPAPER_ENTRY_POINT";
}
