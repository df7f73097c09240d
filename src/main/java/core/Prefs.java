package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.pelvatia.ioslauncherpro.R;

import java.util.Arrays;

/** The home's settings. The instance is made by the Session. */
public class Prefs extends BasePrefs {
    public static Prefs instance;

    public Prefs(Context context) {
        super(context);
    }

    public boolean isDarkMode() {
        return getBoolean(R.string.pref_key_dark_mode, false);
    }

    public int getThemeId() {
        return getInt(R.string.pref_key_theme, 1);
    }

    /** Text size in percent of the size that the code asks for. */
    public int getFontScale() {
        return getInt(R.string.pref_key_font_scale, 100);
    }

    public Typeface getTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public String getTitleBarTextColor() {
        return isDarkMode() ? "FFFFFF" : "000000";
    }

    public String getColorSchemeName() {
        return isDarkMode() ? "dark" : "light";
    }

    /** Stores the world clock cities, joined by %%%, unless a list is stored already. */
    public void setDefaultWorldClocks(String[] zoneIds) {
        if (getString(R.string.pref_key_world_clock_country, null) == null) {
            putString(R.string.pref_key_world_clock_country, String.join("%%%", Arrays.asList(zoneIds)));
        }
    }

    /** The first of the given preferences that exists, else these. */
    public SharedPreferences select(SharedPreferences[] candidates) {
        for (SharedPreferences candidate : candidates) {
            if (candidate != null) return candidate;
        }
        return preferences;
    }
}
