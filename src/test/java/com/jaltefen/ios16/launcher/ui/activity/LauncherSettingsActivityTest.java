package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;

import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import core.AppPageButtonType;
import core.AppPageType;
import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;
import fragments.SettingsHomeFragment;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsActivityTest {

    @Test
    public void homePageSwitchesSettingsOpensTheScreensAndPassesTheirResultsBack() {
        Application app = LauncherTestApps.reset();
        LauncherSettingsActivity activity = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SettingsHomeFragment);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        activity.findViewById(R.id.swNotificationSwipe).performClick();
        PrefsHelper prefs = new PrefsHelper(app);
        assertFalse(prefs.prefs.getBoolean(prefs.notificationSwipeKey, true));

        activity.findViewById(R.id.txtHiddenApps).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HiddenAppsListActivity.class.getName(), list.getComponent().getClassName());
        shadowOf(activity).receiveResult(list, 0, null);
        activity.findViewById(R.id.txtWallpaper).performClick();
        ShadowActivity.IntentForResult wallpaper = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWallpaperEntryPoint.FROM_SETTINGS, wallpaper.intent.getSerializableExtra(IntentExtras.KEY_ENTRY_POINT));
        shadowOf(activity).receiveResult(wallpaper.intent, 0, null);
        activity.findViewById(R.id.txtHideApps).performClick();
        Intent hide = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(hide, -1, new Intent().putExtra("IS_NEED_RESET_LIST", true));

        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_NEED_APPLY_WALLPAPER", false));
        assertTrue(result.getBooleanExtra("IS_NEED_RESET_LIST", false));
    }

    @Test
    public void pageAndButtonComeFromTheExtrasByTheirOrder() {
        LauncherTestApps.reset();
        LauncherSettingsActivity activity = Robolectric.buildActivity(LauncherSettingsActivity.class, new Intent()
                .putExtra("APP_PAGE_TYPE", AppPageType.MAIN_SCREEN)
                .putExtra("APP_PAGE_BTN_TYPE", AppPageButtonType.NAV_NONE)).setup().get();
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
