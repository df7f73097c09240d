package session;

import android.content.Context;

import core.AppLoader;
import core.HomeStore;
import core.Prefs;

/**
 * What the home keeps while the process lives: its preferences, the store and the app loader.
 * LauncherAct makes it once and keeps it when it is recreated.
 */
public class Session {
    public static Session instance;

    public final Prefs prefs;
    public final HomeStore homeStore;
    public final AppLoader appLoader;

    public Session(Context context) {
        Context app = context.getApplicationContext();
        prefs = Prefs.instance = new Prefs(app);
        homeStore = new HomeStore(app);
        appLoader = AppLoader.instance = new AppLoader(app);
    }

    public static Session get() {
        return instance;
    }

    public static Prefs prefs() {
        return instance.prefs;
    }

    public static AppLoader appLoader() {
        return instance.appLoader;
    }
}
