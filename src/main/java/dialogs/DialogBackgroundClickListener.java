package dialogs;

import android.view.View;

import state.LauncherState;

/** A tap beside the rating dialog closes it. */
public class DialogBackgroundClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        hideDialogs();
    }

    /** Empties and hides the dialog layer. */
    public static void hideDialogs() {
        LauncherState.dialogLayout.removeAllViews();
        LauncherState.dialogLayout.setVisibility(View.GONE);
    }
}
