/*
 * The Done button of the hidden-apps picker saves hiddenApps to preferences and puts a copy into
 * AppGlobals. It then returns RESULT_OK with IS_NEED_RESET_LIST set to true and finishes the
 * activity. The type argument is ignored.
 */
package d5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltefen.ios16.launcher.ui.activity.AddHiddenAppsActivity;

import java.util.ArrayList;

import core.AppGlobals;
import core.PrefsHelper;

/** Done stores the hidden apps and asks the caller to reload its list. */
public class DoneClickListener implements View.OnClickListener {

    private final AddHiddenAppsActivity activity;

    public DoneClickListener(AddHiddenAppsActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new PrefsHelper(activity).saveHiddenApps(activity.hiddenApps);
        // The global store gets its own ArrayList, separate from activity.hiddenApps.
        AppGlobals.Companion.storeHiddenApps(new ArrayList<>(activity.hiddenApps));
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("IS_NEED_RESET_LIST", true));
        activity.finish();
    }
}
