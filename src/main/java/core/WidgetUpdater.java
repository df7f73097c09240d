/*
 * Keeps four status flags, which are set through its setters, and on every tick or status call
 * walks the widget grid and every desktop page of the running LauncherAct. Each WidgetView child
 * is handed this updater so it can read the flags. All five update methods and refreshStatus run
 * the same full refresh, and nothing is cached between calls. The setters only store a flag, so a
 * refresh method must be called afterwards for widgets to see the change.
 */
package core;

import android.view.View;
import android.view.ViewGroup;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.LauncherAct;

import widgets.WidgetView;

/**
 * Takes the time and the status flags from the clock ticker and has the widgets on the widget
 * grid and the desktop pages show them.
 */
public class WidgetUpdater {
    /**
     * Widgets read these during refresh(this); they are public, so code can also write them
     * directly without a setter.
     */
    public boolean darkMode, wifiEnabled, bluetoothEnabled, airplaneModeOn;

    public void updateMinute() {
        refreshWidgets();
    }

    public void updateHour() {
        refreshWidgets();
    }

    public void updateHourWidgets() {
        refreshWidgets();
    }

    public void updateDay() {
        refreshWidgets();
    }

    public void updateDayWidgets() {
        refreshWidgets();
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public void setBluetoothEnabled(boolean bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
    }

    public void setAirplaneModeOn(boolean airplaneModeOn) {
        this.airplaneModeOn = airplaneModeOn;
    }

    public void refreshStatus() {
        refreshWidgets();
    }

    public void refreshWidgets() {
        LauncherAct home = LauncherAct.instance;
        // Returns quietly before the launcher exists or before its widget grid is built, so ticks
        // that arrive early do nothing.
        if (home == null || home.widgetGrid == null) return;
        refresh(home.widgetGrid);
        for (CellLayout page : home.pages.getPagesViewList()) refresh(page);
    }

    private void refresh(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Only direct children are checked, so a WidgetView nested inside another ViewGroup on
            // a page is not refreshed.
            if (child instanceof WidgetView) ((WidgetView) child).refresh(this);
        }
    }
}
