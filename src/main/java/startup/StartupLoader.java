/*
 * Starts an AppLoadTask with the given callback. The task is posted to the main looper and does
 * not run at once.
 */
package startup;

import android.content.Context;

import core.AppLoadCallback;
import tasks.AppLoadTask;

/** The splash's load of the installed apps. */
public class StartupLoader {

    private final Context context;

    public StartupLoader(Context context) {
        this.context = context;
    }

    public void load(AppLoadCallback callback) {
        new AppLoadTask(context, callback).execute();
    }
}
