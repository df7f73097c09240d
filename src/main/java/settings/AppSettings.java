package settings;

import com.pelvatia.ioslauncherpro.R;

import core.DeviceUtils;
import core.Prefs;

/** Sizes of the home derived from its settings. */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** Icons take 60 % of the cell width that LauncherAct stores. */
    public int getIconSize() {
        int cellWidth = Prefs.instance == null ? DeviceUtils.dpToPx(80) : Prefs.instance.getInt(R.string.pref_key_cell_width, DeviceUtils.dpToPx(80));
        return cellWidth * 60 / 100;
    }
}
