package core;

/** The page that a screen shows. */
public enum AppPageType {
    SETTINGS_HOME,
    CATEGORY_LIST,
    MAIN_SCREEN
}
