/*
 * Static accessors that read and write single values in the app's default SharedPreferences file,
 * each pairing a key constant with a typed getter and usually a setter. Every call resolves the
 * preferences from the context's application context, except the package-name pair, which uses the
 * given context directly. Both PreferenceManager variants imported here open the same default
 * file, so a value written through one is read back through the other. Setters commit with apply,
 * which updates the in-memory copy at once and writes to disk in the background. Getters fall back
 * to a per-key default when nothing was stored, and the two first-time flags derive their key from
 * a caller-supplied number.
 */
package com.calroro.os14launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import static androidx.preference.PreferenceManager.getDefaultSharedPreferences;

/**
 * Has only static members and keeps no state of its own. The string values of the key constants
 * are the persistent contract, so changing one leaves data saved under the old key unread.
 */
public class Prefs {

    /**
     * Placeholder suffix for the two first-time keys. The accessors replace it with a desktop
     * number, so a stored key never contains this text itself.
     */
    public static final String APPEND_DESKTOP_NO = "append_desktop_no";
    /**
     * Holds a long written by setMusicId. Reading it with getInt or getString would throw
     * ClassCastException, so the type must match the long accessors.
     */
    private static final String MUSIC_WIDGET_DATA = "music_widget_data";
    private static final String MAX_BRIGHTNESS = "max_brightness";
    private static final String SHOW_HIDDEN_APPS = "isShowHiddenApp";
    private static final String RELOAD_APPS = "isReloadApps";
    /**
     * Evaluates to "isPortFirstTime" followed by the placeholder. With num "2" the accessors read
     * and write "isPortFirstTime2", giving one flag per desktop number.
     */
    private static final String PORT_FIRST_TIME = "isPortFirstTime"+ APPEND_DESKTOP_NO;
    /**
     * Same scheme for landscape: num "2" gives "isLandFirstTime2", a flag separate from the
     * portrait flag for the same number.
     */
    private static final String LAND_FIRST_TIME = "isLandFirstTime"+ APPEND_DESKTOP_NO;
    private static final String SCREEN = "screen";
    private static final String GRID_SIZE = "grid_size";
    private static final String APP_DRAWER_GRID_SIZE = "app_drawer_grid_size";
    private static final String REFRESH_GRID = "refresh_grid";
    private static final String SCALE_TYPE = "scale_type";
    private static final String DESKTOP_APP_COLOR = "desktop_app_color";
    private static final String TIME_COLOR = "time_color";
    private static final String PAGE_COUNT = "page_count";
    private static final String THEME_FOLDER_NAME = "theme_folder_name";
    private static final String NEW_THEME_COUNT = "new_theme_count";
    private static final String HIDE_APP_PIN = "hideAppPin";
    private static final String IS_BOOSTER_SHORTCUT_PRESENT = "isBoosterShortcutPresent";
    private static final String IS_WIDGET_SHORTCUT_PRESENT = "isWidgetShortcutPresent";
    private static final String IS_FLASH_SHORTCUT_PRESENT = "isFlashShortcutPresent";
    private static final String IS_WALLPAPER_SHORTCUT_PRESENT = "isWallpaperShortcutPresent";
    private static final String IS_LOCKED_APPS_SHORTCUT_PRESENT = "isLockedAppsShortcutPresent";
    private static final String IS_SETTING_SHORTCUT_PRESENT = "isSettingShortcutPresent";
    private static final String START_LAUNCHER_ENABLED = "isStartLauncherEnabled";
    private static final String CONTROL_CENTER_ENABLED = "isControlCenterEnabled";
    private static final String IS_APP_LOADING_FIRST_TIME = "isAppLoadingFirstTime";
    private static final String IS_UPDATED_GESTURE_SETTINGS = "isUpdatedGestureSettings";
    private static final String PUSH_NOTI_ENABLED = "isPushNotiEnabled";
    private static final String IS_AD_ENABLED = "isAdEnabled";
    private static final String LOCK_FILE_MANAGER = "isLockFileManager";
    /**
     * Holds a String selection rather than a boolean, despite the key text. Reading it with
     * getBoolean would throw ClassCastException.
     */
    private static final String NAV_KEYS_ENABLED = "StatusBarNavKeysEnabled";

    /**
     * Returns the empty default when no screen was stored, so callers compare against "" rather
     * than null.
     */
    public static String getScreen(Context activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(SCREEN, "");
    }

    public static void setScreen(Context activity, String title) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        ed.putString(SCREEN, title);
        ed.apply();
    }

    /**
     * Defaults to 1 before setGridPos runs. It is stored under "grid_size", a key separate from
     * the app drawer value below.
     */
    public static int getGridPos(Context activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt(GRID_SIZE, 1);
    }

    public static void setGridPos(Context activity, int grid) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        ed.putInt(GRID_SIZE, grid);
        ed.apply();
    }

    public static int getAppDrawerGridPos(Context activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt(APP_DRAWER_GRID_SIZE, 1);
    }

    public static void setAppDrawerGridPos(Context activity, int grid) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        ed.putInt(APP_DRAWER_GRID_SIZE, grid);
        ed.apply();
    }

    /**
     * Defaults to false, so this reports true only after setRefreshGrid(true). The flag persists
     * across restarts until it is set back to false.
     */
    public static boolean getRefreshGrid(Context activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean(REFRESH_GRID, false);
    }

    public static void setRefreshGrid(Context activity, boolean isRefresh) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        ed.putBoolean(REFRESH_GRID, isRefresh);
        ed.apply();
    }

    public static boolean getShowHiddenApps(Context activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean(SHOW_HIDDEN_APPS, false);
    }

    /**
     * Takes a boxed Boolean, so a null argument throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static void setShowHiddenApps(Context context, Boolean value) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(SHOW_HIDDEN_APPS, value);
        ed.apply();
    }

    /**
     * Defaults to true, so a fresh install reports that apps should be reloaded until
     * setReloadApps(false) is stored.
     */
    public static boolean getReloadApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(RELOAD_APPS, true);
    }

    public static void setReloadApps(Context context, boolean value ) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(RELOAD_APPS, value);
        ed.apply();
    }

    /**
     * Builds the per-desktop key by replacing the placeholder with num, so "1" yields
     * "isPortFirstTime1". Defaults to true, so each new desktop number starts as first time. A
     * null num makes String.replace throw NullPointerException.
     */
    public static boolean getPortFirstTime(Context context,String num) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(PORT_FIRST_TIME.replace(APPEND_DESKTOP_NO,num), true);
    }

    /**
     * Must receive exactly the same num string as the getter, since "1" and "01" map to different
     * keys.
     */
    public static void setPortFirstTime(Context context, String num, boolean value ) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(PORT_FIRST_TIME.replace(APPEND_DESKTOP_NO,num), value);
        ed.apply();
    }

    /**
     * Landscape counterpart of getPortFirstTime, with the same key derivation and the same true
     * default.
     */
    public static boolean getLandFirstTime(Context context,String num) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(LAND_FIRST_TIME.replace(APPEND_DESKTOP_NO,num), true);
    }

    public static void setLandFirstTime(Context context, String num, boolean value ) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(LAND_FIRST_TIME.replace(APPEND_DESKTOP_NO,num), value);
        ed.apply();
    }

    /**
     * Uses the statically imported androidx variant, which opens the same default file as the
     * android.preference calls. Defaults to true until a value is stored.
     */
    public static boolean getIsAppLoadingFirstTime(Context context) {
        return getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(IS_APP_LOADING_FIRST_TIME,true);
    }

    public static void setIsAppLoadingFirstTime(Context context, boolean value) {
        SharedPreferences.Editor ed = getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_APP_LOADING_FIRST_TIME,value);
        ed.apply();
    }

    /**
     * Defaults to false until setIsUpdatedGestureSettings stores true.
     */
    public static boolean getIsUpdatedGestureSettings(Context context) {
        return getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(IS_UPDATED_GESTURE_SETTINGS,false);
    }

    public static void setIsUpdatedGestureSettings(Context context, boolean value) {
        SharedPreferences.Editor ed = getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_UPDATED_GESTURE_SETTINGS,value);
        ed.apply();
    }

    /**
     * Stores the color text exactly as passed, with no parsing or validation here.
     */
    public static void setDesktopAppColor(Context context, String color) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putString(DESKTOP_APP_COLOR, color);
        ed.apply();
    }

    /**
     * Returns null, not "", when no folder name was stored, so callers must check for null.
     */
    public static String getThemeFolderName(Context activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(THEME_FOLDER_NAME, null);
    }

    public static void setThemeFolderName(Context context, String value) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putString(THEME_FOLDER_NAME, value);
        ed.apply();
    }

    public static void setTimeColor(Context context, String color) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putString(TIME_COLOR, color);
        ed.apply();
    }

    /**
     * Keeps the count as a String, so reading this key with getInt would throw ClassCastException.
     */
    public static void setThemeCount(Context context, String count) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putString(NEW_THEME_COUNT, count);
        ed.apply();
    }

    /**
     * Each shortcut-presence flag defaults to false, meaning not present until its matching setter
     * stores true.
     */
    public static boolean getIsSettingShortcutPresent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_SETTING_SHORTCUT_PRESENT,false);
    }

    public static void setIsSettingShortcutPresent(Context context, boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_SETTING_SHORTCUT_PRESENT,bool);
        ed.apply();
    }

    public static boolean getIsBoosterShortcutPresent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_BOOSTER_SHORTCUT_PRESENT,false);
    }

    public static void setIsBoosterShortcutPresent(Context context, boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_BOOSTER_SHORTCUT_PRESENT,bool);
        ed.apply();
    }

    public static boolean getIsLockedAppsShortcutPresent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_LOCKED_APPS_SHORTCUT_PRESENT,false);
    }

    public static void setIsLockedAppsShortcutPresent(Context context, boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_LOCKED_APPS_SHORTCUT_PRESENT,bool);
        ed.apply();
    }

    public static boolean getIsWallpaperShortcutPresent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_WALLPAPER_SHORTCUT_PRESENT,false);
    }

    public static void setIsWallpaperShortcutPresent(Context context, boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_WALLPAPER_SHORTCUT_PRESENT,bool);
        ed.apply();
    }

    public static boolean getIsFlashShortcutPresent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_FLASH_SHORTCUT_PRESENT,false);
    }

    public static void setIsFlashShortcutPresent(Context context, boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_FLASH_SHORTCUT_PRESENT,bool);
        ed.apply();
    }

    public static boolean getIsWidgetShortcutPresent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_WIDGET_SHORTCUT_PRESENT,false);
    }

    public static void setIsWidgetShortcutPresent(Context context, boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_WIDGET_SHORTCUT_PRESENT,bool);
        ed.apply();
    }

    /**
     * Defaults to true, so this reports enabled on a fresh install.
     */
    public static boolean getStartLauncherEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(START_LAUNCHER_ENABLED,true);
    }

    /**
     * A null Boolean throws NullPointerException on unboxing.
     */
    public static void setStartLauncherEnabled(Context context, Boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(START_LAUNCHER_ENABLED,bool);
        ed.apply();
    }

    /**
     * Also defaults to true until a value is stored.
     */
    public static boolean getControlCenterEnabled(Context context) {
        return getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(CONTROL_CENTER_ENABLED,true);
    }

    public static void setControlCenterEnabled(Context context, boolean bool) {
        SharedPreferences.Editor ed = getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(CONTROL_CENTER_ENABLED,bool);
        ed.apply();
    }

    /**
     * Stores the pin string as given, and getAppPin returns it unchanged.
     */
    public static void setAppPin(Context context, String pin) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putString(HIDE_APP_PIN, pin);
        ed.apply();
    }

    /**
     * Returns "" when no pin was stored.
     */
    public static String getAppPin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(HIDE_APP_PIN, "");
    }

    /**
     * Defaults to 1, so one page is reported before any count is saved.
     */
    public static int getPageCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(PAGE_COUNT, 1);
    }

    public static void setPageCount(Context context, int count) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putInt(PAGE_COUNT, count);
        ed.apply();
    }

    /**
     * Returns -1 when nothing was stored, a value callers can test for before any brightness is
     * saved.
     */
    public static int getMaxBrightness(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(MAX_BRIGHTNESS, -1);
    }

    public static void setMaxBrightness(Context context, int brightness) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putInt(MAX_BRIGHTNESS, brightness);
        ed.apply();
    }

    /**
     * Uses the given context instead of its application context; the default file is the same
     * either way. The key is an inline literal rather than a constant, and the result is null when
     * unset.
     */
    public static String getPkgName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PACKAGE_NAME", null);
    }

    /**
     * Chains edit, put and apply in one expression, with the same background disk write as the
     * other setters.
     */
    public static void setPkgName(Context context, String pkgName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PACKAGE_NAME", pkgName).apply();
    }

    /**
     * Defaults to true until a value is stored.
     */
    public static boolean getIsAdEnabled(Context context) {
        return getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(IS_AD_ENABLED, true);
    }

    public static void setIsAdEnabled(Context context, boolean bool) {
        SharedPreferences.Editor ed = getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(IS_AD_ENABLED, bool);
        ed.apply();
    }

    /**
     * Defaults to true until a value is stored.
     */
    public static boolean getPushNotiEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(PUSH_NOTI_ENABLED, true);
    }

    /**
     * A null Boolean throws NullPointerException on unboxing.
     */
    public static void setPushNotiEnabled(Context context, Boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(PUSH_NOTI_ENABLED, bool);
        ed.apply();
    }

    /**
     * Defaults to false until a value is stored.
     */
    public static boolean getLockFileManager(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean(LOCK_FILE_MANAGER, false);
    }

    /**
     * A null Boolean throws NullPointerException on unboxing.
     */
    public static void setLockFileManager(Context context, Boolean bool) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putBoolean(LOCK_FILE_MANAGER, bool);
        ed.apply();
    }

    /**
     * Falls back to the literal "Show Status Bar" when no selection was stored, so comparisons
     * must use that exact text.
     */
    public static String getNavKeysSelection(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(NAV_KEYS_ENABLED, "Show Status Bar");
    }

    public static void setNavKeysSelection(Context context, String selection) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putString(NAV_KEYS_ENABLED, selection);
        ed.apply();
    }

    /**
     * Writes under the same key that getMusicWidgetId reads, although the two accessor names
     * differ.
     */
    public static void setMusicId(Context context, long musicId) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        ed.putLong(MUSIC_WIDGET_DATA, musicId);
        ed.apply();
    }

    /**
     * Returns -1 when no id was stored.
     */
    public static long getMusicWidgetId(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getLong(MUSIC_WIDGET_DATA,-1);
    }
}
