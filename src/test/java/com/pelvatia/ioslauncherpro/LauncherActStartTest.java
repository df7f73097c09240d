/*
 * Checks what the home builds when it starts. On a first start it lays out the installed apps,
 * puts system apps in one group, and renders and stores the theme's wallpaper. When rows are
 * already stored, it places only those that fit their container and sizes the widget grid to the
 * widget that ends lowest.
 */
package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.installApp;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;

import com.pelvatia.ioslauncherpro.util.ContainerType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import core.Utils;
import model.DragItem;
import session.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LauncherActStartTest {

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    @Test
    public void firstStartLaysOutTheInstalledAppsAndSavesTheThemeWallpaper() {
        for (int i = 1; i <= 6; i++) installApp("com.example.app" + i, "App " + i);
        installApp("com.example.quoted", "\"Quoted\"");
        // Each system package is installed with FLAG_SYSTEM before its launcher activity is added;
        // substring(12) drops "com.android.", giving the labels camera and clock.
        for (String system : new String[]{"com.android.camera", "com.android.clock"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = system;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = system;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            installApp(system, system.substring(12));
        }

        LauncherAct home = startHome().get();

        // The outer pager has three items and opens on item 1, the desktop.
        assertEquals(3, home.getParentDesktop().getAdapter().getCount());
        assertEquals(1, home.getParentDesktop().getCurrentItem());
        // The dock takes the first four apps by label, the desktop the settings icon and the rest.
        assertEquals(4, home.dock.getChildCount());
        // The replace yields Quoted, so the dock is expected to show the label without quotes. By
        // code point a leading quote comes before A, which fits the quoted app being in the dock
        // and App 4 coming first after the settings icon.
        assertNotNull(findText(home.dock, "\"Quoted\"".replace("\"", "")));
        assertEquals(1, home.pages.getPagesViewList().size());
        CellLayout page = home.pages.getPagesViewList().get(0);
        // Five children: the settings icon, App 4 to App 6, and the group of system apps.
        assertEquals(5, page.getChildCount());
        assertEquals(DragItem.ItemType.FIXED_ICON, ((DragItem) page.getChildAt(0).getTag()).type);
        assertEquals(1, home.pageIndicator.getCount());
        // The rows read back from the store carry the place that the default layout gave them.
        List<List<DragItem>> stored = LauncherAct.homeStore.getPages();
        assertEquals(5, stored.get(0).size());
        assertEquals("com.example.app4", stored.get(0).get(1).getPackageName());
        // The system's apps are in one group after the others; a tap shows them in its folder.
        page.getViewAt(0, 1).performClick();
        assertTrue(home.folderOverlay.isOpen);
        assertNotNull(findText(home.folderOverlay.pager.getCurrentPageView(), "camera"));
        assertNotNull(findText(home.folderOverlay.pager.getCurrentPageView(), "clock"));

        // The theme's background is rendered, saved and shown; the next start shows the saved copy.
        assertNotNull(Utils.loadWallpaperBitmap(home));
        assertTrue(home.getBlurImageView().getDrawable() instanceof BitmapDrawable);
        assertFalse(Session.prefs().getBoolean(R.string.pref_key_first_launch, true));
        assertNotNull(home.getParentDesktop().backgroundBlurView);
    }

    @Test
    public void storedItemsThatDoNotFitAreLeftOutAndTheWidgetGridFollowsTheWidgetThatEndsLowest() {
        // Rows written before start: tooLow lies far below the page and pastDock one cell past
        // dock x 3, so both are left out. The three widgets end at rows 1+2=3, 6+3=9 and 0+10=10.
        store("a", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 0, 0, 1, 1);
        store("tooLow", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 0, 40, 1, 1);
        store("dock", DragItem.ItemType.SHORTCUT, ContainerType.Dock, 3, 0, 1, 1);
        store("pastDock", DragItem.ItemType.SHORTCUT, ContainerType.Dock, 4, 0, 1, 1);
        store("clock", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 1, 2, 2);
        store("calendar", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 6, 2, 3);
        store("notes", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 2, 0, 2, 10);

        LauncherAct home = startHome().get();

        assertEquals(1, home.pages.getPagesViewList().get(0).getChildCount());
        assertEquals(1, home.dock.getChildCount());
        assertEquals(3, home.widgetGrid.getChildCount());
        // The lowest widget ends at row 10, so the grid has 10 rows and a height of 10 row
        // heights.
        assertEquals(10, home.widgetGrid.rows);
        assertEquals(10 * home.widgetGrid.rowHeight, home.widgetGrid.getLayoutParams().height);
        Cursor cursor = LauncherAct.homeStore.db.rawQuery("SELECT COUNT(*) FROM home", null);
        cursor.moveToFirst();
        // The home table still has four rows, the two left out included, so items that do not fit
        // are skipped on screen but not deleted.
        assertEquals(4, cursor.getInt(0));
        cursor.close();
    }
}
