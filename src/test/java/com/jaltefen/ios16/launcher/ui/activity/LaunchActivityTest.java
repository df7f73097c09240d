package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppGlobals;
import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static Intent splash() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashReadsTheSettingsLoadsTheAppsAndGoesOnToTheNextMissingStep() {
        Application app = LauncherTestApps.reset();
        LauncherTestApps.install("com.example.mail", "Mail");
        AppGlobals.launchCache.put("old", new ColorDrawable());
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.editor.putBoolean(prefs.homeSwipeKey, false).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(AppPermissionActivity.class.getName(), splash().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_check_internet)));
        assertFalse(AppGlobals.isHomeSwipeEnabled);
        assertTrue(AppGlobals.isPanelSwipeEnabled);
        assertFalse(AppGlobals.launchCache.containsKey("old"));
        assertTrue(AppGlobals.allApps.stream().anyMatch(a -> "Mail".equals(a.appName)));

        LauncherTestApps.grantAll(app);
        Intent wallpaper = splash();
        assertEquals(AppWallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals(AppWallpaperEntryPoint.FROM_SPLASH, wallpaper.getSerializableExtra(IntentExtras.KEY_ENTRY_POINT));

        prefs.saveWallpaperPosition(0);
        assertEquals(SimpleLauncherActivity.class.getName(), splash().getComponent().getClassName());
    }
}
