package splash;

import android.app.Activity;
import android.content.Intent;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.jaltefen.ios16.launcher.ui.activity.AppPermissionActivity;
import com.jaltefen.ios16.launcher.ui.activity.AppWallpaperActivity;
import com.jaltefen.ios16.launcher.ui.activity.SimpleLauncherActivity;

import java.util.List;

import core.AppGlobals;
import core.AppLoadCallback;
import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

/**
 * Goes on from the splash (or the permission screen) once the apps are loaded: to the permission
 * screen while a permission is missing, to the wallpaper screen until a wallpaper has been saved,
 * else to the home.
 */
public class SplashLoadCallback implements AppLoadCallback {

    private final Activity activity;

    public SplashLoadCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppsLoaded(List<ApplicationInfoModel> apps) {
        PrefsHelper prefs = new PrefsHelper(activity);
        Intent next;
        if (!AppGlobals.Companion.hasAllPermissions(activity)) {
            next = new Intent(activity, AppPermissionActivity.class);
        } else if (!prefs.prefs.contains(prefs.wallpaperPositionKey)) {
            next = new Intent(activity, AppWallpaperActivity.class)
                    .putExtra(IntentExtras.KEY_ENTRY_POINT, AppWallpaperEntryPoint.FROM_SPLASH);
        } else {
            next = new Intent(activity, SimpleLauncherActivity.class);
        }
        activity.startActivity(next);
        activity.finish();
    }
}
