package themes;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import core.Utils;
import session.Session;
import wallpapers.WallpaperScreen;

/** The themes of LauncherState.themes to choose from: a tap applies the theme and its background. */
public class ThemeScreen {
    public View createView() {
        LauncherAct home = LauncherAct.instance;
        return WallpaperScreen.grid(R.string.theme, themeId -> {
            Session.prefs().putInt(R.string.pref_key_theme, themeId);
            Utils.applyWallpaper(home, Utils.getThemeBackground(home, themeId));
            home.applyStatusBarStyle();
        });
    }
}
