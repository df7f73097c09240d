/*
 * Walks through screens opened from the home by taps: search in the app list, adding a widget, a
 * font size change that restarts the home, and the theme and wallpaper pickers. Each tap clicks
 * the nearest clickable parent and drains the looper, so asserts see the settled result. Picks
 * address a list row by adapter position. Colours are compared by sampling one pixel of the source
 * image and one of the shown wallpaper.
 */
package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.idle;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.installApp;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import home.AppListView;
import session.Session;
import wallpapers.WallpaperScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LauncherActScreensTest {

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    /** Clicks the view, or the nearest of its parents that takes clicks, as a finger would. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    @Test
    public void searchBarOpensTheSearchThatFiltersAppsByNameUntilBack() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        installApp("com.example.notes", "Notes");
        ActivityController<LauncherAct> controller = startHome();
        LauncherAct home = controller.get();
        AppListView apps = home.getParentDesktop().getAppList();

        // Tapping Search is expected to move the outer pager to item 2, the app list, with focus
        // in its search box.
        tap(findText(home.getParentDesktop().getPagesViewList().get(0), "Search"));
        assertEquals(2, home.getParentDesktop().getCurrentItem());
        assertTrue(apps.searchBox.hasFocus());
        // The filter is expected to ignore case: "MA" keeps Mail and Maps and drops Notes.
        apps.searchBox.append("MA");
        idle();
        assertNotNull(findText(apps.list, "Mail"));
        assertNull(findText(apps.list, "Notes"));
        tap(findText(apps.list, "Maps"));
        assertEquals("com.example.maps", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        // A home intent after launching an app clears the query and brings the outer pager back to
        // item 1.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle();
        assertEquals("", apps.searchBox.getText().toString());
        assertEquals(1, home.getParentDesktop().getCurrentItem());

        tap(findText(home.getParentDesktop().getPagesViewList().get(0), "Search"));
        apps.searchBox.append("no");
        idle();
        assertNull(findText(apps.list, "Mail"));
        View window = home.getWindow().getDecorView();
        // Back is sent through the pre-IME path, where a key reaches views before any input
        // method; a down and an up make one press.
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("", apps.searchBox.getText().toString());
        assertNotNull(findText(apps.list, "Mail"));
    }

    @Test
    public void addWidgetPutsThePickedWidgetOnTheGridAndSettingsRestartTheHome() {
        LauncherAct home = startHome().get();
        tap(findText(home.getParentDesktop(), "Edit"));
        tap(home.widgetAddButton);
        tap(findText(LauncherAct.fragmentHolder, "World clock"));
        assertTrue(LauncherAct.screenStack.isEmpty());
        assertEquals(0, home.getParentDesktop().getCurrentItem());
        // The picked widget is one child of the grid and one row of the widget table, with type
        // WIDGET, location Widget and data world_clock.
        assertEquals(1, home.widgetGrid.getChildCount());
        Cursor row = LauncherAct.homeStore.db.rawQuery("SELECT type, location, data FROM widget", null);
        assertTrue(row.moveToFirst());
        assertEquals("WIDGET Widget world_clock", row.getString(0) + " " + row.getString(1) + " " + row.getString(2));
        row.close();

        tap(home.doneButton);
        tap(findText(home.pages, "Settings"));
        tap(findText(LauncherAct.fragmentHolder, "Font size 100%"));
        // Advances the looper clock by 10 ms, so work posted with a short delay also runs before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(115, Session.prefs().getFontScale());
        assertNotSame(home, LauncherAct.instance);
        // Expected size: 22 sp times the 1.15 font scale times density 2 for xhdpi, about 50.6 px,
        // within 0.5.
        assertEquals(22 * 1.15f * 2, findText(LauncherAct.instance.getParentDesktop(), "Search").getTextSize(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeAndWallpaperScreensApplyThePickedBackground() {
        LauncherAct home = startHome().get();
        tap(findText(home.pages, "Settings"));
        tap(findText(LauncherAct.fragmentHolder, "Theme"));
        // Row 3 of the picker gives theme id 4, so picker positions count from 0 and theme ids
        // from 1.
        pick(3);
        assertEquals(4, Session.prefs().getThemeId());
        assertEquals(colour(R.drawable.theme_bg_4), wallpaperColour(home));

        home.onBackPressed();
        tap(findText(LauncherAct.fragmentHolder, "Wallpaper"));
        idle();
        // Once laid out, the wallpaper screen is expected to fill the width of the holder.
        assertEquals(LauncherAct.fragmentHolder.getWidth(), LauncherAct.fragmentHolder.getChildAt(0).getWidth());
        pick(5);
        // Back here closes only the preview opened by pick(5): the settings and wallpaper screens
        // stay, and the wallpaper is unchanged.
        home.onBackPressed();
        assertEquals(2, LauncherAct.screenStack.size());
        assertEquals(colour(R.drawable.theme_bg_4), wallpaperColour(home));
        pick(5);
        // Set applies the previewed row 5, whose image is theme_bg_6.
        tap(findText(LauncherAct.fragmentHolder, "Set"));
        assertEquals(colour(R.drawable.theme_bg_6), wallpaperColour(home));
    }

    private static void pick(int position) {
        // The list is the screen's second child; when a preview is on top, the screen is the
        // preview's first child.
        ViewGroup screen = (ViewGroup) LauncherAct.fragmentHolder.getChildAt(0);
        if (screen instanceof WallpaperScreen.Preview) screen = (ViewGroup) screen.getChildAt(0);
        tap(((RecyclerView) screen.getChildAt(1)).findViewHolderForAdapterPosition(position).itemView);
    }

    private static int colour(int drawable) {
        // Decodes the drawable from resources and reads its top-left pixel.
        return BitmapFactory.decodeResource(LauncherAct.instance.getResources(), drawable).getPixel(0, 0);
    }

    private static int wallpaperColour(LauncherAct home) {
        return ((BitmapDrawable) home.getBlurImageView().getDrawable()).getBitmap().getPixel(100, 100);
    }
}
