/*
 * Checks the two prompts that the home shows in its shared dialog layout: the terms sheet on a
 * first start, and the rating prompt, whose timing depends on a resume counter and a target kept
 * in preferences.
 */
package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import core.Prefs;
import session.Session;
import state.LauncherState;

@RunWith(RobolectricTestRunner.class)
public class LauncherActDialogsTest {

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    @Test
    public void termsSheetOpensItsLinksAndContinueAcceptsIt() {
        LauncherAct home = startHome().get();
        // With fresh preferences the terms sheet is expected to be open straight after start.
        assertEquals(View.VISIBLE, LauncherState.dialogLayout.getVisibility());

        findText(LauncherState.dialogLayout, " Terms and Conditions").performClick();
        // Each getNextStartedActivity call takes the next intent from the queue, so the two link
        // clicks are read in the order they were made.
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(home.getString(R.string.terms_url), terms.getDataString());
        findText(LauncherState.dialogLayout, "Privacy Policy").performClick();
        assertEquals(home.getString(R.string.privacy_policy_url), shadowOf(home).getNextStartedActivity().getDataString());

        findText(LauncherState.dialogLayout, "Continue").performClick();
        assertEquals(View.GONE, LauncherState.dialogLayout.getVisibility());
        // The default is true, so the assert passes only if Continue stored false.
        assertFalse(Session.prefs().getBoolean(R.string.pref_key__is_term_condition_dialog_open, true));
    }

    @Test
    public void ratingDialogShowsAtTheTargetResumeAndItsButtonsAct() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        // The terms sheet is turned off first so the dialog layout is free for the rating prompt.
        prefs.putBoolean(R.string.pref_key__is_term_condition_dialog_open, false);
        // The resume during start moves the counter from 14 to 15 without a prompt; the next
        // resume is expected to show it, reset the counter to 0 and set the target to 4.
        prefs.putInt(R.string.pref_key__app_rater_running_index, 14);
        ActivityController<LauncherAct> controller = startHome();
        assertEquals(View.GONE, LauncherState.dialogLayout.getVisibility());
        assertEquals(15, prefs.getInt(R.string.pref_key__app_rater_running_index, 0));

        controller.pause().resume();
        assertEquals(View.VISIBLE, LauncherState.dialogLayout.getVisibility());
        assertEquals(0, prefs.getInt(R.string.pref_key__app_rater_running_index, -1));
        assertEquals(4, prefs.getInt(R.string.pref_key__app_rater_target_index, 0));
        findText(LauncherState.dialogLayout, "Remind later").performClick();
        assertEquals(View.GONE, LauncherState.dialogLayout.getVisibility());

        // With the counter at 0 and the target at 4, four resumes bring no prompt and the fifth
        // does.
        for (int i = 0; i < 4; i++) controller.pause().resume();
        assertNull(findText(LauncherState.dialogLayout, "Rate us !"));
        controller.pause().resume();
        assertNotNull(findText(LauncherState.dialogLayout, "Rate us !"));
        // "Rate us" matches only the button, since the title reads "Rate us !" and findText needs
        // the exact text.
        findText(LauncherState.dialogLayout, "Rate us").performClick();
        assertTrue(prefs.getBoolean(R.string.pref_key__is_rating_done, false));
        assertEquals("market://details?id=" + controller.get().getPackageName(),
                shadowOf(controller.get()).getNextStartedActivity().getDataString());

        // Once rating is marked done, the prompt is expected to stay hidden across twenty more
        // resumes.
        for (int i = 0; i < 20; i++) controller.pause().resume();
        assertEquals(View.GONE, LauncherState.dialogLayout.getVisibility());
    }
}
