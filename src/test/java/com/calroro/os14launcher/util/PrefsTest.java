/*
 * Checks under Robolectric that the portrait and landscape first-time flags are stored separately
 * for each desktop key, and that unset keys give true for first-time flags and an empty string for
 * the screen.
 */
package com.calroro.os14launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void firstTimeFlagsAreKeptPerDesktopAndUnsetKeysGiveDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Prefs.getPortFirstTime(context, "1"));
        assertEquals("", Prefs.getScreen(context));

        Prefs.setPortFirstTime(context, "1", false);
        Prefs.setLandFirstTime(context, "2", false);

        // Clearing portrait for "1" and landscape for "2" must leave portrait "2" and landscape
        // "1" set, so each flag is keyed by both orientation and desktop.
        assertFalse(Prefs.getPortFirstTime(context, "1"));
        assertTrue(Prefs.getPortFirstTime(context, "2"));
        assertFalse(Prefs.getLandFirstTime(context, "2"));
        assertTrue(Prefs.getLandFirstTime(context, "1"));
    }
}
