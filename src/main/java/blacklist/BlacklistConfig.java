package blacklist;

import android.content.Context;


import core.AppLoader;
import core.HomeStore;
import core.Prefs;
import session.Session;
import state.LauncherState;

/** Keeps the blacklist, LauncherState.blacklist, in the store and the app list in step with it. */
public class BlacklistConfig {
    public final Context context;
    public final Prefs prefs;
    public final HomeStore homeStore;

    public BlacklistConfig(Context context, Prefs prefs) {
        this.context = context;
        this.prefs = prefs;
        homeStore = Session.get().homeStore;
    }

    /** Stores the packages now in the blacklist and hides them from the app list. */
    public void apply() {
        homeStore.saveBlacklist(LauncherState.blacklist);
        AppLoader.getInstance(context).reload();
    }

    /** Empties the blacklist, in the store too, so every app shows again. */
    public void clear() {
        LauncherState.blacklist.clear();
        apply();
    }
}
