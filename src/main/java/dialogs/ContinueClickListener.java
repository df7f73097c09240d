package dialogs;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import core.Prefs;

/** Continue on the terms sheet: the terms count as accepted and the sheet goes. */
public class ContinueClickListener implements View.OnClickListener {
    public final Prefs prefs;
    public final LauncherAct home;

    public ContinueClickListener(Prefs prefs, LauncherAct home) {
        this.prefs = prefs;
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        prefs.putBoolean(R.string.pref_key__is_term_condition_dialog_open, false);
        DialogBackgroundClickListener.hideDialogs();
    }
}
