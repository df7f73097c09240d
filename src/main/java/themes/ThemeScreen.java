package themes;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import settings.SettingsScreen;

/** The themes of LauncherState.themes to choose from. */
public class ThemeScreen {
    public View createView() {
        return SettingsScreen.screen(LauncherAct.instance, R.string.theme);
    }
}
