/*
 * Reads and writes the private launcher_prefs file. One editor is made per instance and reused,
 * and every setter commits synchronously, so the value is on disk when the call returns. Hidden
 * apps are kept as a set of activity names, so their order is lost and repeated names collapse
 * into one.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's own preferences: the four swipe settings, the first launch, the wallpaper position
 * and the hidden apps (their activity names).
 */
public class PrefsHelper {

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    public final String panelSwipeKey = "panel_swipe";
    public final String statusBarSwipeKey = "status_bar_swipe";
    public final String homeSwipeKey = "home_swipe";
    public final String notificationSwipeKey = "notification_swipe";
    public final String firstLaunchKey = "first_launch";
    public final String wallpaperPositionKey = "wallpaper_position";
    public final String hiddenAppsKey = "hidden_apps";

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("launcher_prefs", Context.MODE_PRIVATE);
        // The editor is shared by both setters; each commit writes whatever edits are pending on
        // it.
        editor = prefs.edit();
    }

    public int getWallpaperPosition() {
        return prefs.getInt(wallpaperPositionKey, 0);
    }

    public void saveWallpaperPosition(int position) {
        editor.putInt(wallpaperPositionKey, position).commit();
    }

    public Set<String> getHiddenApps() {
        // With nothing stored, a new empty set is returned, so callers never see null.
        return prefs.getStringSet(hiddenAppsKey, new HashSet<>());
    }

    public void saveHiddenApps(List<ApplicationInfoModel> apps) {
        Set<String> names = new HashSet<>();
        for (ApplicationInfoModel app : apps) names.add(app.activityName);
        editor.putStringSet(hiddenAppsKey, names).commit();
    }
}
