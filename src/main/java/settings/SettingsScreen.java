/*
 * Builds the launcher's settings screen in code. Dark mode and font size write their preference
 * and then restart the home. The wallpaper and theme rows open their own screens. screen and row
 * are shared builders: other screens use them for their titles and rows.
 */
package settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import core.Prefs;
import core.Utils;
import session.Session;
import themes.ThemeScreen;
import wallpapers.WallpaperScreen;

/** The launcher's settings, shown in the fragment holder. */
public class SettingsScreen {
    public LinearLayout createView() {
        // The screen is built from LauncherAct.instance, so the activity must exist before
        // createView is called.
        LauncherAct home = LauncherAct.instance;
        Prefs prefs = Session.prefs();
        LinearLayout screen = screen(home, R.string.setting);
        Switch darkMode = new Switch(home);
        darkMode.setChecked(prefs.isDarkMode());
        row(screen, darkMode, home.getString(R.string.dark_mode));
        // Each toggle writes the preference and then restarts at once, so the new mode shows only
        // after the rebuild.
        darkMode.setOnCheckedChangeListener((button, on) -> {
            prefs.putBoolean(R.string.pref_key_dark_mode, on);
            restart(home);
        });
        // The scale is read once here, and both the row's label and its tap use this value.
        int fontScale = prefs.getFontScale();
        row(screen, new TextView(home), home.getString(R.string.font_size, fontScale)).setOnClickListener(v -> {
            // Steps up by 15 and wraps to 85 once the value reaches 130. From 85, taps give 100,
            // 115, 130 and then 85 again.
            prefs.putInt(R.string.pref_key_font_scale, fontScale >= 130 ? 85 : fontScale + 15);
            restart(home);
        });
        row(screen, new TextView(home), home.getString(R.string.wallpaper))
                .setOnClickListener(v -> Utils.showScreen(new WallpaperScreen().createView(), "WALLPAPER"));
        row(screen, new TextView(home), home.getString(R.string.theme))
                .setOnClickListener(v -> Utils.showScreen(new ThemeScreen().createView(), "THEME"));
        return screen;
    }

    /** The home is built again with the new settings; the screens go with the old one. */
    private static void restart(LauncherAct home) {
        // The stack is emptied before the restart, so no screen from the old activity is carried
        // into the new one.
        LauncherAct.screenStack.clear();
        home.restartActivity();
    }

    /** A full-size screen with its title at the top; it takes every touch. */
    public static LinearLayout screen(Context context, int title) {
        LinearLayout screen = new LinearLayout(context);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        screen.setBackgroundColor(Color.parseColor("#F2F2F7"));
        screen.setClickable(true);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(28);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // The top padding includes the status bar height, so the title sits below the status bar.
        // It reads LauncherAct.instance, not the context that was passed in.
        titleView.setPadding(40, LauncherAct.instance.statusBarHeight + 20, 40, 20);
        screen.addView(titleView);
        return screen;
    }

    /** Adds a white row with the text to the screen. */
    public static TextView row(LinearLayout screen, TextView row, String text) {
        row.setText(text);
        // Passes the stored font scale, so rows follow the font size setting.
        Utils.styleText(row, 18, Session.prefs().getFontScale(), "000000", null, Typeface.NORMAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(40, 30, 40, 30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 2 px gap lets the grey screen background show as a line between white rows.
        params.topMargin = 2;
        screen.addView(row, params);
        // The row is returned so that callers can attach their click listeners.
        return row;
    }
}
