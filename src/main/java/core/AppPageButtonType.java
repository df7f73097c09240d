package core;

/** The toolbar button of a settings page. */
public enum AppPageButtonType {
    NAV_NONE,
    NAV_DONE,
    NAV_BACK
}
