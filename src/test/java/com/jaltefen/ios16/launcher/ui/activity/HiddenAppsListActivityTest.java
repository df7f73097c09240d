package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsListActivityTest {

    @Test
    public void listsTheStoredHiddenAppsAndReloadsOnAResetResult() {
        Application app = LauncherTestApps.reset();
        LauncherTestApps.install("com.example.mail", "Mail");
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.editor.putStringSet(prefs.hiddenAppsKey, java.util.Collections.singleton("com.example.mail.Main")).commit();
        HiddenAppsListActivity activity = Robolectric.buildActivity(HiddenAppsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHiddenAppsList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loutNoData).getVisibility());

        prefs.saveHiddenApps(new ArrayList<>());
        activity.onActivityResult(3002, -1, new Intent().putExtra("IS_NEED_RESET_LIST", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutNoData).getVisibility());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_NEED_RESET_LIST", false));

        activity.findViewById(R.id.btnAddMore).performClick();
        assertTrue(activity.isFinishing());
    }
}
