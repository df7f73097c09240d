/*
 * Checks how the home unwinds layers and follows changes. Back removes one layer at a time: a
 * screen, edit mode, a desktop page, or the outer pager position. A new home intent removes all of
 * them at once. Resuming, or applying a blacklist, reloads the app list and the stored layout. The
 * fixed screen qualifiers keep the icons per page, and so the page counts asserted here, the same
 * on each run.
 */
package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.idle;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.installApp;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.uninstallApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import blacklist.BlacklistApplyListener;
import blacklist.BlacklistClearListener;
import blacklist.BlacklistConfig;
import core.Utils;
import model.DragItem;
import session.Session;
import settings.SettingsScreen;
import themes.ThemeScreen;
import wallpapers.WallpaperScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LauncherActNavigationTest {

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    @Test
    public void backAndHomeUndoOneLayerOrAll() {
        // Thirty apps fill two desktop pages at this screen size.
        for (int i = 1; i <= 30; i++) installApp("com.example.app" + i, "App " + i);
        ActivityController<LauncherAct> controller = startHome();
        LauncherAct home = controller.get();
        assertEquals(2, home.pages.getPagesViewList().size());

        // Screens are pushed in order, so the first Back removes the theme screen and leaves the
        // settings one.
        Utils.showScreen(new SettingsScreen().createView(), "SETTING");
        Utils.showScreen(new ThemeScreen().createView(), "THEME");
        home.onBackPressed();
        assertEquals(1, LauncherAct.screenStack.size());
        assertEquals(1, LauncherAct.fragmentHolder.getChildCount());
        // With one screen left and the second page showing, a single Back is expected to close the
        // screen and also bring the pages back to the first.
        home.pages.setCurrentItem(1);
        home.onBackPressed();
        assertTrue(LauncherAct.screenStack.isEmpty());
        assertEquals(0, LauncherAct.fragmentHolder.getChildCount());
        assertEquals(0, home.pages.getCurrentItem());

        // In edit mode Back first leaves edit mode and keeps the page; only the next Back changes
        // the page.
        home.enableEditMode(null);
        home.pages.setCurrentItem(1);
        home.onBackPressed();
        assertEquals(View.INVISIBLE, home.doneButton.getVisibility());
        assertEquals(1, home.pages.getCurrentItem());
        home.onBackPressed();
        assertEquals(0, home.pages.getCurrentItem());

        // Back from item 0 of the outer pager is expected to return to item 1, the desktop.
        home.getParentDesktop().setCurrentItem(0);
        home.onBackPressed();
        assertEquals(1, home.getParentDesktop().getCurrentItem());

        Utils.showScreen(new SettingsScreen().createView(), "SETTING");
        Utils.showScreen(new ThemeScreen().createView(), "THEME");
        home.pages.setCurrentItem(1);
        home.getParentDesktop().setCurrentItem(2);
        // A home intent while the home runs, as from the Home key, is expected to close both
        // screens and reset both pagers in one step.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertTrue(LauncherAct.screenStack.isEmpty());
        assertEquals(1, home.getParentDesktop().getCurrentItem());
        assertEquals(0, home.pages.getCurrentItem());

        // A wallpaper preview left by Home does not take the next screen's Back.
        Utils.showScreen(new WallpaperScreen().createView(), "WALLPAPER");
        ((WallpaperScreen.Preview) LauncherAct.fragmentHolder.getChildAt(0)).show(R.drawable.theme_bg_1);
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Utils.showScreen(new SettingsScreen().createView(), "SETTING");
        home.onBackPressed();
        assertTrue(LauncherAct.screenStack.isEmpty());
    }

    @Test
    public void resumePicksUpInstalledAndRemovedApps() {
        // Five apps; the first four by label go to the dock, so App 1 is among them.
        for (int i = 1; i <= 5; i++) installApp("com.example.app" + i, "App " + i);
        ActivityController<LauncherAct> controller = startHome();
        LauncherAct home = controller.get();
        assertNotNull(findText(home.dock, "App 1"));

        // Apps change only while the home is paused, as when the user is away; resume is expected
        // to reload them, and idle lets that load finish.
        controller.pause();
        installApp("com.example.added", "Added");
        controller.resume();
        idle();
        assertNotNull(findText(home.getParentDesktop().getAppList().list, "Added"));

        controller.pause();
        uninstallApp("com.example.app1");
        controller.resume();
        idle();
        assertNull(findText(home.dock, "App 1"));
        // Removing App 1 leaves three dock icons and no stored row for its package on the first
        // page.
        assertEquals(3, home.dock.getChildCount());
        assertNull(findText(home.getParentDesktop().getAppList().list, "App 1"));
        for (DragItem item : LauncherAct.homeStore.getPages().get(0)) {
            assertFalse("com.example.app1".equals(item.getPackageName()));
        }

        // A recreated home is the only one that the kept app loader calls.
        controller.recreate();
        // recreate destroys the old activity, while the session and its app loader, being static,
        // stay; the assert needs the old home's listener to be gone.
        assertEquals(1, Session.appLoader().listeners.size());
        assertSame(controller.get(), Session.appLoader().listeners.get(0).home);
    }

    @Test
    public void blacklistAppliedHidesAppsFromTheListUntilCleared() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        LauncherAct home = startHome().get();
        // The config is built on the running home and the session's preferences, and the listeners
        // are then called directly with a null view.
        BlacklistConfig config = new BlacklistConfig(home, Session.prefs());

        // The blacklist is filled before apply runs; apply is expected to hide those packages and
        // persist the list, and clear to undo both.
        state.LauncherState.blacklist.add("com.example.maps");
        new BlacklistApplyListener(config).onClick(null);
        idle();
        assertNull(findText(home.getParentDesktop().getAppList().list, "Maps"));
        java.util.List<String> stored = new java.util.ArrayList<>();
        LauncherAct.homeStore.loadBlacklist(stored);
        assertEquals("com.example.maps", stored.get(0));

        new BlacklistClearListener(config).onClick(null);
        idle();
        assertNotNull(findText(home.getParentDesktop().getAppList().list, "Maps"));
        stored.clear();
        LauncherAct.homeStore.loadBlacklist(stored);
        assertTrue(stored.isEmpty());
    }
}
