package home;

import com.pelvatia.ioslauncherpro.LauncherAct;

/** Refreshes the app list when AppLoader has loaded the apps again. */
public class AppsChangedListener {
    public final LauncherAct home;

    public AppsChangedListener(LauncherAct home) {
        this.home = home;
    }

    public void onAppsChanged() {
        AppListView appList = home.getParentDesktop().getAppList();
        if (appList != null) appList.refresh();
    }
}
