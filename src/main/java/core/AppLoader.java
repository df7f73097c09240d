/*
 * Keeps one process-wide list of launcher activities and a map of their icons. reload rebuilds
 * both from the package manager, sorts the list by label ignoring case, swaps it in and then calls
 * each registered listener, so listeners must be in listeners before a reload to hear of it.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import home.AppsChangedListener;

/** Loads the installed launcher activities, sorted by label, with their icons. */
public class AppLoader {
    public static AppLoader instance;

    public final Context context;
    public List<AppInfo> apps = new ArrayList<>();
    /** Icons by className##packageName. */
    public final HashMap<String, Drawable> icons = new HashMap<>();
    public final List<AppsChangedListener> listeners = new ArrayList<>();

    public AppLoader(Context context) {
        this.context = context;
    }

    public static AppLoader getInstance(Context context) {
        // Keeps the application context rather than the caller's, since the instance lives as long
        // as the process.
        if (instance == null) instance = new AppLoader(context.getApplicationContext());
        return instance;
    }

    public void reload() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> loaded = new ArrayList<>();
        // Icons are cleared and refilled during the loop, while apps still holds the previous list
        // until the assignment below.
        icons.clear();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            AppInfo app = new AppInfo(ri.loadLabel(pm).toString(), ri.activityInfo.packageName, ri.activityInfo.name);
            // An app counts as system when its owning application carries FLAG_SYSTEM.
            app.system = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            loaded.add(app);
            icons.put(app.getKey(), ri.loadIcon(pm));
        }
        Collections.sort(loaded, (a, b) -> a.label.compareToIgnoreCase(b.label));
        // The field gets a new list, so a list read from apps earlier keeps the old entries.
        apps = loaded;
        for (AppsChangedListener listener : listeners) listener.onAppsChanged();
    }
}
