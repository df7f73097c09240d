/*
 * Robolectric tests of three settings screens. LauncherSettingsActivity toggles a preference and
 * opens the hidden-apps list, the wallpaper screen and the hide-apps screen for a result, then
 * merges their results into its own result. AddHiddenAppsActivity moves apps between an addable
 * grid and a hidden grid and stores the choice when Done is pressed. HiddenAppsListActivity shows
 * the stored hidden apps and reloads them when a child screen asks for a reset.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.R;

import com.pelvatia.ioslauncherpro.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void homePageSwitchesSettingsOpensTheScreensAndPassesTheirResultsBack() {
        Application app = LauncherTestApps.reset();
        LauncherSettingsActivity activity = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
        activity.findViewById(R.id.swNotificationSwipe).performClick();
        PrefsHelper prefs = new PrefsHelper(app);
        // The value is read with a default of true, so the check passes only if the click actually
        // stored false.
        assertFalse(prefs.prefs.getBoolean(prefs.notificationSwipeKey, true));
        activity.findViewById(R.id.txtHiddenApps).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HiddenAppsListActivity.class.getName(), list.getComponent().getClassName());
        // Result code 0 is RESULT_CANCELED. The final result still carries IS_NEED_APPLY_WALLPAPER
        // after the wallpaper screen returns code 0 below, so the flag does not depend on that
        // code.
        shadowOf(activity).receiveResult(list, 0, null);
        activity.findViewById(R.id.txtWallpaper).performClick();
        Intent wallpaper = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppWallpaperEntryPoint.FROM_SETTINGS, wallpaper.getSerializableExtra(IntentExtras.KEY_ENTRY_POINT));
        shadowOf(activity).receiveResult(wallpaper, 0, null);
        activity.findViewById(R.id.txtHideApps).performClick();
        Intent hide = shadowOf(activity).getNextStartedActivityForResult().intent;
        // -1 is RESULT_OK. The hide-apps screen's reset flag must be forwarded in the settings
        // activity's own result intent, together with the wallpaper flag.
        shadowOf(activity).receiveResult(hide, -1, new Intent().putExtra("IS_NEED_RESET_LIST", true));
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_NEED_APPLY_WALLPAPER", false));
        assertTrue(result.getBooleanExtra("IS_NEED_RESET_LIST", false));
    }

    private static void tap(AddHiddenAppsActivity activity, int grid, int position) {
        // Idling the main looper lets the RecyclerView lay out its rows first. Without that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(grid)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tapsMoveAppsBetweenTheGridsClearUnhidesAndDoneStoresThem() {
        Application app = LauncherTestApps.reset();
        HomeTestSupport.installApp("com.example.camera", "Camera");
        HomeTestSupport.installApp("com.example.mail", "Mail");
        AddHiddenAppsActivity activity = Robolectric.buildActivity(AddHiddenAppsActivity.class).setup().get();
        RecyclerView add = activity.findViewById(R.id.rvAdd);
        // Two installed apps are expected to give four addable entries. The no-data label stays
        // visible while nothing is hidden.
        assertEquals(4, add.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());
        // Tapping row 0 of the add grid hides that app, giving one entry in the remove grid and
        // hiding the label. Tapping it in the remove grid empties hiddenApps again.
        tap(activity, R.id.rvAdd, 0);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvRemove)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoData).getVisibility());
        tap(activity, R.id.rvRemove, 0);
        assertTrue(activity.hiddenApps.isEmpty());
        tap(activity, R.id.rvAdd, 0);
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals(0, activity.hiddenApps.size());
        // The activity name at row 0 is captured before the tap. Done must then store exactly that
        // one name, return IS_NEED_RESET_LIST and finish.
        String first = activity.addableApps.get(0).activityName;
        tap(activity, R.id.rvAdd, 0);
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Collections.singleton(first), new PrefsHelper(app).getHiddenApps());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_NEED_RESET_LIST", false));
        assertTrue(activity.isFinishing());
        // A fresh activity must load the one stored app, which shows the choice persists in
        // preferences. Clicking every ImageButton in the toolbar reaches the navigation button,
        // which must finish the screen.
        activity = Robolectric.buildActivity(AddHiddenAppsActivity.class).setup().get();
        assertEquals(1, activity.hiddenApps.size());
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheStoredHiddenAppsAndReloadsOnAResetResult() {
        Application app = LauncherTestApps.reset();
        HomeTestSupport.installApp("com.example.mail", "Mail");
        PrefsHelper prefs = new PrefsHelper(app);
        // commit writes synchronously, so the set is in place before the activity reads it.
        // Entries are activity names such as com.example.mail.Main.
        prefs.editor.putStringSet(prefs.hiddenAppsKey, Collections.singleton("com.example.mail.Main")).commit();
        HiddenAppsListActivity activity = Robolectric.buildActivity(HiddenAppsListActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvHiddenAppsList)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loutNoData).getVisibility());
        prefs.saveHiddenApps(new ArrayList<>());
        // The stored set was emptied just before, so a reset result with request code 3002 and
        // RESULT_OK reloads an empty list. That shows the no-data layout and forwards the reset
        // flag in this screen's result.
        activity.onActivityResult(3002, -1, new Intent().putExtra("IS_NEED_RESET_LIST", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutNoData).getVisibility());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_NEED_RESET_LIST", false));
        activity.findViewById(R.id.btnAddMore).performClick();
        assertTrue(activity.isFinishing());
    }
}
