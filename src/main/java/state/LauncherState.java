package state;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

/** State of the home that its parts share. */
public class LauncherState {
    /** Theme id to its status bar flags, registered by Utils.addTheme. */
    public static HashMap<Integer, ThemeFlags> themes = new HashMap<>();
    /** Packages kept out of the app list. */
    public static ArrayList<String> blacklist = new ArrayList<>();
    public static boolean keyboardVisible;
    /** True while the app list page shows. */
    public static boolean appDrawerOpen;
    /** The layer that holds the terms sheet and the rating dialog. */
    public static RelativeLayout dialogLayout;

    /** Whether a theme wants dark status bar icons in dark mode and in light mode. */
    public static final class ThemeFlags {
        public final boolean darkModeFlag;
        public final boolean lightModeFlag;

        public ThemeFlags(boolean darkModeFlag, boolean lightModeFlag) {
            this.darkModeFlag = darkModeFlag;
            this.lightModeFlag = lightModeFlag;
        }
    }
}
