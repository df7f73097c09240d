/*
 * Hides the help overlay through its helper when the overlay is tapped.
 */
package listeners;

import android.view.View;

import com.jaltefen.ios16.launcher.ui.activity.SimpleLauncherActivity;

import helpers.HelpSwipeHelper;

/** A tap on the help overlay hides it. */
public class HelpSwipeClickListener implements View.OnClickListener {

    private final HelpSwipeHelper helper;
    private final SimpleLauncherActivity activity;

    public HelpSwipeClickListener(HelpSwipeHelper helper, SimpleLauncherActivity activity, int type) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The helper gets the activity so that it can hide the overlay from it.
        helper.hide(activity);
    }
}
