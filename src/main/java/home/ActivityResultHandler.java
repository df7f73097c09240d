package home;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.pelvatia.ioslauncherpro.LauncherAct;

import core.AppLoader;

/** Results of the activities that the home starts (an uninstall): the apps are loaded again. */
public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final LauncherAct home;

    public ActivityResultHandler(LauncherAct home) {
        this.home = home;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        AppLoader.getInstance(home).reload();
    }
}
