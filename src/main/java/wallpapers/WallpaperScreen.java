package wallpapers;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import settings.SettingsScreen;

/** The wallpapers to choose from. */
public class WallpaperScreen {
    public View createView() {
        return SettingsScreen.screen(LauncherAct.instance, R.string.wallpaper);
    }
}
