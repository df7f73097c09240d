package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.idle;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.installApp;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import home.AppListView;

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

        tap(findText(home.getParentDesktop().getPagesViewList().get(0), "Search"));
        assertEquals(2, home.getParentDesktop().getCurrentItem());
        assertTrue(apps.searchBox.hasFocus());
        apps.searchBox.append("MA");
        idle();
        assertNotNull(findText(apps.list, "Mail"));
        assertNull(findText(apps.list, "Notes"));
        tap(findText(apps.list, "Maps"));
        assertEquals("com.example.maps", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle();
        assertEquals("", apps.searchBox.getText().toString());
        assertEquals(1, home.getParentDesktop().getCurrentItem());

        tap(findText(home.getParentDesktop().getPagesViewList().get(0), "Search"));
        apps.searchBox.append("no");
        idle();
        assertNull(findText(apps.list, "Mail"));
        View window = home.getWindow().getDecorView();
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("", apps.searchBox.getText().toString());
        assertNotNull(findText(apps.list, "Mail"));
    }
}
