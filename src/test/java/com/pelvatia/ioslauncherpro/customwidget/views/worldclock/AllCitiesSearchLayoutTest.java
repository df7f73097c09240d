/*
 * Checks that a back key, sent down then up through the pre-IME dispatch of AllCitiesSearchLayout,
 * finishes the activity registered with the static setSearchActivity. That registration outlives
 * the test, so it is cleared with null at the end to keep it out of other tests.
 */
package com.pelvatia.ioslauncherpro.customwidget.views.worldclock;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllCitiesSearchLayoutTest {

    @Test
    public void backReachesTheRegisteredSearchActivity() {
        Activity clock = Robolectric.buildActivity(Activity.class).setup().get();
        AllCitiesSearchLayout cities = new AllCitiesSearchLayout(clock, null);
        clock.setContentView(cities);
        AllCitiesSearchLayout.setSearchActivity(clock);
        cities.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cities.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(clock.isFinishing());
        AllCitiesSearchLayout.setSearchActivity(null);
    }
}
