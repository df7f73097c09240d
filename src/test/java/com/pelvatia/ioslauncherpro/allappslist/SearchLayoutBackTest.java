package com.pelvatia.ioslauncherpro.allappslist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.pelvatia.ioslauncherpro.customwidget.views.worldclock.AllCitiesSearchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchLayoutBackTest {

    @Test
    public void backReachesTheRegisteredSearchActivityOnlyWhileOneIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllAppsSearchLayout apps = new AllAppsSearchLayout(activity, null);
        AllCitiesSearchLayout cities = new AllCitiesSearchLayout(activity, null);
        activity.setContentView(apps);
        apps.addView(cities);

        AllAppsSearchLayout.setSearchActivity(null);
        assertFalse(apps.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        AllAppsSearchLayout.setSearchActivity(activity);
        assertTrue(apps.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(apps.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        AllAppsSearchLayout.setSearchActivity(null);

        Activity clock = Robolectric.buildActivity(Activity.class).setup().get();
        AllCitiesSearchLayout.setSearchActivity(clock);
        cities.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cities.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(clock.isFinishing());
        AllCitiesSearchLayout.setSearchActivity(null);
    }
}
