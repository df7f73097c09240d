package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import core.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AddHiddenAppsActivityTest {

    private static void tap(AddHiddenAppsActivity activity, int grid, int position) {
        RecyclerView list = activity.findViewById(grid);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tapsMoveAppsBetweenTheGridsClearUnhidesAndDoneStoresThem() {
        Application app = LauncherTestApps.reset();
        LauncherTestApps.install("com.example.camera", "Camera");
        LauncherTestApps.install("com.example.mail", "Mail");
        AddHiddenAppsActivity activity = Robolectric.buildActivity(AddHiddenAppsActivity.class).setup().get();
        RecyclerView add = activity.findViewById(R.id.rvAdd);
        assertEquals(3, add.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoData).getVisibility());

        tap(activity, R.id.rvAdd, 0);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvRemove)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoData).getVisibility());
        tap(activity, R.id.rvRemove, 0);
        assertEquals(3, add.getAdapter().getItemCount());
        tap(activity, R.id.rvAdd, 0);
        activity.findViewById(R.id.btnClear).performClick();
        assertEquals(0, activity.hiddenApps.size());

        tap(activity, R.id.rvAdd, 0);
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(Collections.singleton("com.example.mail.Main"), new PrefsHelper(app).getHiddenApps());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_NEED_RESET_LIST", false));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AddHiddenAppsActivity.class).setup().get();
        assertEquals(1, activity.hiddenApps.size());
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
