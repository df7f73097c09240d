/*
 * Robolectric tests of the first-run flow. The splash LaunchActivity opens the next step that is
 * still missing. AppPermissionActivity asks for overlay, notification and camera access one at a
 * time. AppWallpaperActivity saves the chosen wallpaper position, then opens the home screen or
 * finishes depending on its entry point. The helpers idle the main looper so posted work runs
 * before the assertions.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import core.AppGlobals;
import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    /**
     * Each call builds a new splash from a launcher MAIN intent, so it reflects the current
     * permissions and preferences, and returns the activity that splash started.
     */
    private static Intent splash() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashReadsTheSettingsLoadsTheAppsAndGoesOnToTheNextMissingStep() {
        Application app = LauncherTestApps.reset();
        // The stale cache entry and homeSwipe set to false let the test check that the splash
        // clears the icon cache and copies the preference into AppGlobals.isHomeSwipeEnabled.
        AppGlobals.iconCache.put("old", new ColorDrawable());
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.editor.putBoolean(prefs.homeSwipeKey, false).commit();
        // With no active network the splash must show the check-internet toast, yet still go on to
        // the next step.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // reset leaves every permission missing, so the first step opened is
        // AppPermissionActivity.
        assertEquals(AppPermissionActivity.class.getName(), splash().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_check_internet)));
        assertFalse(AppGlobals.isHomeSwipeEnabled);
        assertFalse(AppGlobals.iconCache.containsKey("old"));
        // With all three permissions granted, the next missing step is the wallpaper choice,
        // opened with FROM_SPLASH. Once a position is saved, the splash goes straight to
        // SimpleLauncherActivity.
        LauncherTestApps.grantAll(app);
        Intent wallpaper = splash();
        assertEquals(AppWallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertEquals(AppWallpaperEntryPoint.FROM_SPLASH, wallpaper.getSerializableExtra(IntentExtras.KEY_ENTRY_POINT));
        prefs.saveWallpaperPosition(0);
        assertEquals(SimpleLauncherActivity.class.getName(), splash().getComponent().getClassName());
    }

    private static int icon(AppPermissionActivity activity, int id) {
        // Returns the drawable resource the status icon was created from, either icn_lock or
        // icn_done.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buttonAsksForEachMissingPermissionInTurnThenGoesOn() {
        Application app = LauncherTestApps.reset();
        AppPermissionActivity activity = Robolectric.buildActivity(AppPermissionActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btnAllowPermission);
        assertEquals(R.drawable.icn_lock, icon(activity, R.id.imgSystemLock));
        // Each click asks only for the first missing permission: overlay with request code 9001,
        // then notification access with 2001, then the camera with 1001. Result code 0 still turns
        // the icon to icn_done, because the grant is set beforehand through ShadowSettings or
        // LauncherTestApps.
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(R.drawable.icn_done, icon(activity, R.id.imgSystemLock));
        button.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, request.requestCode);
        LauncherTestApps.grantNotificationAccess(app);
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(R.drawable.icn_done, icon(activity, R.id.imgNotificationLock));
        button.performClick();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // onRequestPermissionsResult is called directly with grant result 0, which is
        // PERMISSION_GRANTED. With all three done, the button reads msg_continue and the next
        // click opens AppWallpaperActivity.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(R.drawable.icn_done, icon(activity, R.id.imgCameraLock));
        assertEquals(app.getString(R.string.msg_continue), button.getText().toString());
        button.performClick();
        assertEquals(AppWallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The entry point travels as a serializable extra, and it decides what btnGetStarted does.
     */
    private static AppWallpaperActivity start(AppWallpaperEntryPoint entryPoint) {
        return Robolectric.buildActivity(AppWallpaperActivity.class,
                new Intent().putExtra(IntentExtras.KEY_ENTRY_POINT, entryPoint)).setup().get();
    }

    private static View item(AppWallpaperActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rvWallpaperList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean marked(AppWallpaperActivity activity, int position) {
        return item(activity, position).findViewById(R.id.imgSelected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chosenWallpaperIsSavedThenTheHomeOpensFromTheSplashOrTheScreenCloses() {
        Application app = LauncherTestApps.reset();
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.saveWallpaperPosition(1);
        AppWallpaperActivity activity = start(AppWallpaperEntryPoint.FROM_SPLASH);
        // The saved position 1 is marked on open and a click moves the mark to row 0. From the
        // splash, btnGetStarted saves 0 and starts SimpleLauncherActivity.
        assertTrue(marked(activity, 1));
        item(activity, 0).performClick();
        assertTrue(marked(activity, 0));
        activity.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(0, prefs.getWallpaperPosition());
        assertEquals(SimpleLauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // From settings the same button reads apply. It saves the newly marked position 1 and
        // finishes instead of opening the home screen.
        activity = start(AppWallpaperEntryPoint.FROM_SETTINGS);
        Button apply = activity.findViewById(R.id.btnGetStarted);
        assertEquals(app.getString(R.string.apply), apply.getText().toString());
        item(activity, 1).performClick();
        apply.performClick();
        assertEquals(1, prefs.getWallpaperPosition());
        assertTrue(activity.isFinishing());
    }
}
