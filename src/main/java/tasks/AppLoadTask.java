package tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.jaltefen.ios16.launcher.ui.activity.LauncherSettingsActivity;
import com.pelvatia.ioslauncherpro.R;

import java.util.ArrayList;
import java.util.Set;

import core.AppGlobals;
import core.AppLoadCallback;
import core.PrefsHelper;

/**
 * Loads the installed apps on the main looper's next turn, so that a dialog shown before it draws
 * first: the hidden ones go to AppGlobals.hiddenAppList, the first four visible ones to the dock, the
 * visible ones and the launcher's settings entry to AppGlobals.allApps. Then it calls back.
 */
public class AppLoadTask implements Runnable {

    private final Context context;
    private final AppLoadCallback callback;

    public AppLoadTask(Context context, AppLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        Set<String> hidden = new PrefsHelper(context).getHiddenApps();
        ArrayList<ApplicationInfoModel> visible = new ArrayList<>();
        ArrayList<ApplicationInfoModel> hiddenApps = new ArrayList<>();
        for (ApplicationInfoModel app : AppGlobals.Companion.loadInstalledApps(context)) {
            (hidden.contains(app.activityName) ? hiddenApps : visible).add(app);
        }
        AppGlobals.Companion.storeHiddenApps(hiddenApps);
        // Refilled in place: the dock's adapter holds this list.
        AppGlobals.defaultApps.clear();
        AppGlobals.defaultApps.addAll(visible.subList(0, Math.min(4, visible.size())));

        ApplicationInfoModel settings = new ApplicationInfoModel();
        settings.appName = context.getString(R.string.launcher_settings);
        settings.adType = "LAUNCHER_SETTINGS";
        settings.packageName = context.getPackageName();
        settings.activityName = LauncherSettingsActivity.class.getName();
        visible.add(settings);

        AppGlobals.Companion.setInstalledApps(visible);
        callback.onAppsLoaded(visible);
    }
}
