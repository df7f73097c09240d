package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AppWallpaperActivityTest {

    private static AppWallpaperActivity start(AppWallpaperEntryPoint entryPoint) {
        AppWallpaperActivity activity = Robolectric.buildActivity(AppWallpaperActivity.class,
                new Intent().putExtra(IntentExtras.KEY_ENTRY_POINT, entryPoint)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View item(AppWallpaperActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rvWallpaperList)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chosenWallpaperIsSavedThenTheHomeOpensFromTheSplashOrTheScreenCloses() {
        Application app = LauncherTestApps.reset();
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.saveWallpaperPosition(1);
        AppWallpaperActivity activity = start(AppWallpaperEntryPoint.FROM_SPLASH);
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvWallpaperList)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(activity, 1).findViewById(R.id.imgSelected).getVisibility());
        assertEquals(View.GONE, item(activity, 0).findViewById(R.id.imgSelected).getVisibility());

        item(activity, 0).performClick();
        assertEquals(View.VISIBLE, item(activity, 0).findViewById(R.id.imgSelected).getVisibility());
        assertEquals(1, prefs.getSavedPosition());
        activity.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(0, prefs.getSavedPosition());
        assertEquals(SimpleLauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = start(AppWallpaperEntryPoint.FROM_SETTINGS);
        Button apply = activity.findViewById(R.id.btnGetStarted);
        assertEquals(app.getString(R.string.apply), apply.getText().toString());
        item(activity, 1).performClick();
        apply.performClick();
        assertEquals(1, prefs.getSavedPosition());
        assertTrue(activity.isFinishing());
    }
}
