/*
 * Hosts settings pages chosen by intent extras. APP_PAGE_TYPE picks which page to show and
 * APP_PAGE_BTN_TYPE picks the toolbar's navigation style. Missing extras keep the defaults, the
 * home page with a back arrow. The button type is applied to the toolbar first, then the page type
 * decides whether a fragment is placed in frameLayout.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.pelvatia.ioslauncherpro.R;

import androidx.appcompat.app.AppCompatActivity;

import fragments.SettingsHomeFragment;

import core.AppGlobals;
import core.AppPageButtonType;
import core.AppPageType;

public final class LauncherSettingsActivity extends AppCompatActivity {

    /**
     * Becomes null when the extra is present but holds null, which skips fragment setup below.
     */
    public AppPageType settingsPage = AppPageType.SETTINGS_HOME;
    /**
     * Becomes null when the extra is present but holds null, which leaves the toolbar without the
     * custom setup below.
     */
    public AppPageButtonType settingsButton = AppPageButtonType.NAV_BACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_settings);

        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("APP_PAGE_TYPE")) {
                    // A value of the wrong type throws ClassCastException, caught below; any field
                    // already read keeps its value and the rest keep their defaults.
                    settingsPage = (AppPageType) getIntent().getExtras().getSerializable("APP_PAGE_TYPE");
                }
                if (getIntent().getExtras().containsKey("APP_PAGE_BTN_TYPE")) {
                    settingsButton = (AppPageButtonType) getIntent().getExtras().getSerializable("APP_PAGE_BTN_TYPE");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        if (settingsButton != null) {
            // NAV_DONE changes nothing
            switch (settingsButton) {
                // NAV_BACK gives a custom title area and an up arrow that finishes the activity.
                case NAV_BACK:
                    getSupportActionBar().setDisplayShowCustomEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(false);

                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    Drawable icon = AppGlobals.Companion.getBackIcon(this);
                    if (icon != null)
                        getSupportActionBar().setHomeAsUpIndicator(icon);

                    toolbar.setNavigationOnClickListener(v -> {
                        finish();
                    });
                    break;
                // NAV_NONE keeps the custom title area but hides the up arrow, so only the system
                // back action leaves.
                case NAV_NONE:
                    getSupportActionBar().setDisplayShowCustomEnabled(true);
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    break;
                default:
                    break;
            }
        }

        if (settingsPage != null) {
            SettingsHomeFragment fragment = null;
            // only SETTINGS_HOME has a fragment
            switch (settingsPage) {
                case SETTINGS_HOME:
                    fragment = new SettingsHomeFragment();
                    break;
                default:
                    break;
            }

            // With no fragment the container stays empty.
            if (fragment != null) {
                // replace removes any fragment already in frameLayout before adding this one.
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through the dispatcher, so registered callbacks run before default
        // handling.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
