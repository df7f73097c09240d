package listeners;

import com.jaltefen.ios16.launcher.ui.activity.SimpleLauncherActivity;

import core.AppGlobals;

/**
 * Runs after the home lost focus while resumed (the system's shade or a dialog came over it): the
 * home's panel closes, and the status bar is reset on the next resume.
 */
public class WindowFocusRunnable implements Runnable {

    private final SimpleLauncherActivity activity;

    public WindowFocusRunnable(SimpleLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.collapsePanel();
        AppGlobals.needsPanelRefresh = true;
    }
}
