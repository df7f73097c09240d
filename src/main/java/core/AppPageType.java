package core;

/** The page that a screen shows; SimpleLauncherActivity and LauncherSettingsActivity switch on the order. */
public enum AppPageType {
    SETTINGS_HOME,
    CATEGORY_LIST,
    MAIN_SCREEN
}
