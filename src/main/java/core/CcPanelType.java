/*
 * An enum with a single value, SWIPE_STATUS_BAR.
 */
package core;

public enum CcPanelType {
    SWIPE_STATUS_BAR
}
