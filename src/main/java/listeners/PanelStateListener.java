/*
 * Passes each panel state change to the activity's background update, with a flag that is true
 * only when the panel is expanded.
 */
package listeners;

import android.view.View;

import com.jaltefen.ios16.launcher.ui.activity.SimpleLauncherActivity;
import com.jaltefen.ios16.launcher.ui.view.panelslidelayout.CustomPanelLayout;

/** Blurs the panels' backgrounds while a panel is expanded. */
public class PanelStateListener implements CustomPanelLayout.PanelSlideListener {

    private final SimpleLauncherActivity activity;

    public PanelStateListener(SimpleLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelStateChanged(View panel, CustomPanelLayout.PanelState state) {
        // Every state other than EXPANDED passes false, so each change runs the update once.
        SimpleLauncherActivity.updatePanelBackgrounds(activity, state == CustomPanelLayout.PanelState.EXPANDED);
    }
}
