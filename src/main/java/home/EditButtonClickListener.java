package home;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

/** The Edit button under the widget grid starts edit mode. */
public class EditButtonClickListener implements View.OnClickListener {
    public final LauncherAct home;

    public EditButtonClickListener(LauncherAct home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.enableEditMode(v);
    }
}
