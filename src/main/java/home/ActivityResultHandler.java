package home;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.pelvatia.ioslauncherpro.LauncherAct;

/**
 * Results of the activities that the home starts (an uninstall). Nothing is loaded here: the
 * result arrives before onResume, whose comparison of the installed apps with the loaded ones
 * takes a removed app off the home and reloads the list.
 */
public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {

    public ActivityResultHandler(LauncherAct home) {
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
