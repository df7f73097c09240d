package core;

/** The toolbar button of a settings page; LauncherSettingsActivity switches on the order. */
public enum AppPageButtonType {
    NAV_NONE,
    NAV_DONE,
    NAV_BACK
}
