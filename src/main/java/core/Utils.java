package core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;
import com.pelvatia.ioslauncherpro.util.ContainerType;

import java.io.IOException;
import java.util.ArrayList;

import apps.AppEntry;
import colors.ColorScheme;
import imaging.BitmapUtils;
import overlay.Overlay;
import state.LauncherState;
import widgets.WidgetGrid;

public class Utils {

    public static void addTheme(int themeId, boolean darkModeFlag, boolean lightModeFlag) {
        LauncherState.themes.put(themeId, new LauncherState.ThemeFlags(darkModeFlag, lightModeFlag));
    }

    /** The background drawable of a theme; ids count from 1. */
    public static int getThemeBackground(Context context, int themeId) {
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.theme_backgrounds);
        int id = backgrounds.getResourceId(Math.floorMod(themeId - 1, backgrounds.length()), 0);
        backgrounds.recycle();
        return id;
    }

    /** Size in sp, scaled by fontScale percent; colour as hex without '#'. */
    public static void styleText(TextView view, int size, int fontScale, String color, Typeface typeface, int style) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size * fontScale / 100f);
        view.setTextColor(Color.parseColor("#" + color));
        view.setTypeface(typeface, style);
    }

    public static void setRoundedBackground(View view, String fillColor, String strokeColor, int strokeWidth, int radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#" + fillColor));
        background.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
        background.setCornerRadius(radius);
        view.setBackground(background);
    }

    /** Shows a screen in the fragment holder over the home and pushes its code on the stack. */
    public static void showScreen(View screen, String code) {
        LauncherAct.fragmentHolder.removeAllViews();
        LauncherAct.fragmentHolder.addView(screen);
        LauncherAct.screenStack.push(code);
        LauncherAct.instance.currentOverlay = screen instanceof Overlay ? (Overlay) screen : null;
    }

    /** Sets the rating dialog's running index and, when above 0, its target index. */
    public static void setRaterState(int runningIndex, int targetIndex) {
        Prefs prefs = Prefs.instance;
        prefs.putInt(R.string.pref_key__app_rater_running_index, runningIndex);
        if (targetIndex > 0) prefs.putInt(R.string.pref_key__app_rater_target_index, targetIndex);
    }

    /** Lays the home under transparent system bars. */
    public static void prepareWindow(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Gives the status bar back the icons of the home's theme after a screen closes. */
    public static void resetSystemBars() {
        LauncherAct.instance.applyStatusBarStyle();
    }

    public static void useDarkStatusBarIcons() {
        View decor = LauncherAct.instance.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void useLightStatusBarIcons() {
        View decor = LauncherAct.instance.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static boolean isDarkModeEnabled(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Wi-Fi is on. */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** Bluetooth is on. */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Airplane mode is on. */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static Bitmap loadWallpaperBitmap(Context context) {
        return BitmapUtils.loadWallpaper(context);
    }

    public static void saveWallpaper(Context context, Bitmap bitmap) throws IOException {
        BitmapUtils.saveWallpaper(context, bitmap);
    }

    /** Renders the background at screen size, saves it as the wallpaper and shows it on the home. */
    public static void applyWallpaper(LauncherAct home, int background) {
        View view = new View(home);
        view.setBackgroundResource(background);
        try {
            saveWallpaper(home, renderToBitmap(view, DeviceUtils.getScreenWidth(home), DeviceUtils.getScreenHeight(home, home)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        home.loadWallpaper(null);
        home.getParentDesktop().refreshWallpapers();
    }

    /** Lays the view out at the given size and draws it into a new bitmap. */
    public static Bitmap renderToBitmap(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void refreshGrid(WidgetGrid grid) {
        grid.requestLayout();
        grid.invalidate();
    }

    /** Done also closes the keyboard that the folder title editor may have opened. */
    public static void onEditDone() {
        InputMethodManager keyboard = (InputMethodManager) LauncherAct.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(LauncherAct.instance.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Fills an empty store: the launcher's settings icon first on the desktop, then the installed
     * apps, the first four in the dock and the rest on the desktop pages, four to a row; the
     * system's own apps among the rest go into one group after them.
     */
    public static void createDefaultLayout(Context context, LauncherAct home, ColorScheme colorScheme, Prefs prefs) {
        StringBuilder values = new StringBuilder();
        AppEntry settings = new AppEntry();
        settings.type = "FIXED_ICON";
        settings.label = context.getString(R.string.setting);
        settings.packageName = context.getPackageName();
        settings.className = LauncherAct.class.getName();
        home.appendItemValues(values, 0, 0, settings, ContainerType.Desktop, 0, settings.label);
        AppLoader loader = AppLoader.getInstance(context);
        loader.reload();
        int perPage = 4 * LauncherAct.rowCount;
        int cell = 1;
        int dockCell = 0;
        AppEntry group = new AppEntry();
        group.label = context.getString(R.string.system_apps);
        group.subItems = new ArrayList<>();
        for (AppInfo app : loader.apps) {
            if (app.packageName.equals(context.getPackageName())) continue;
            AppEntry entry = new AppEntry();
            entry.label = app.label;
            entry.packageName = app.packageName;
            entry.className = app.className;
            if (dockCell >= 4 && app.system) {
                group.subItems.add(entry);
                continue;
            }
            values.append(", ");
            if (dockCell < 4) {
                home.appendItemValues(values, dockCell++, 0, entry, ContainerType.Dock, 0, entry.label);
            } else {
                int index = cell % perPage;
                home.appendItemValues(values, index % 4, index / 4, entry, ContainerType.Desktop, cell / perPage, entry.label);
                cell++;
            }
        }
        if (!group.subItems.isEmpty()) {
            int index = cell % perPage;
            values.append(", ");
            home.appendItemValues(values, index % 4, index / 4, group, ContainerType.Desktop, cell / perPage, group.label);
        }
        LauncherAct.homeStore.insertValues("home", values);
    }
}
