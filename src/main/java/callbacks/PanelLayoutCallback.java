package callbacks;

import com.jaltefen.ios16.launcher.ui.activity.SimpleLauncherActivity;
import com.jaltefen.ios16.launcher.ui.view.panelslidelayout.CustomPanelLayout;

import helpers.HelpSwipeHelper;

/** Once the user has swiped a panel open, the swipe help is no longer needed. */
public class PanelLayoutCallback {

    private final SimpleLauncherActivity activity;

    public PanelLayoutCallback(SimpleLauncherActivity activity, int type) {
        this.activity = activity;
    }

    public void onPanelStateChanged(CustomPanelLayout.PanelState state) {
        if (state == CustomPanelLayout.PanelState.EXPANDED) new HelpSwipeHelper().hide(activity);
    }
}
