package com.jaltefen.ios16.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.i_2;
import com.pelvatia.ioslauncherpro.R;

import splash.SplashLoadCallback;
import splash.SplashWallpaperTarget;

import compat.CompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import imageloading.LoadExecutors;

import startup.StartupLoader;

import core.AppGlobals;
import core.PrefsHelper;

/**
 * Splash screen. It resets the launch cache, reads the four toggles, shows the logo and blurred
 * wallpaper, then starts StartupLoader with SplashLoadCallback.
 */
public final class LaunchActivity extends CompatActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View getCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = getCompatDelegate().findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }

    public PrefsHelper launcherPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        launcherPrefs = new PrefsHelper(this);

        AppGlobals.Companion companion = AppGlobals.Companion;

        // Cleared so that startup begins from an empty launch cache.
        AppGlobals.launchCache.clear();

        // toggles default to enabled when nothing is stored yet
        AppGlobals.firstToggleEnabled = launcherPrefs.preferences.getBoolean(launcherPrefs.firstToggleKey, true);
        AppGlobals.secondToggleEnabled = launcherPrefs.preferences.getBoolean(launcherPrefs.secondToggleKey, true);
        AppGlobals.thirdToggleEnabled = launcherPrefs.preferences.getBoolean(launcherPrefs.thirdToggleKey, true);
        AppGlobals.fourthToggleEnabled = launcherPrefs.preferences.getBoolean(launcherPrefs.fourthToggleKey, true);

        // Being offline only shows a message. Startup continues either way.
        if (!companion.isOnline(this)) {
            Toast.makeText(this, getResources().getString(R.string.msg_check_internet), Toast.LENGTH_LONG).show();
        }

        try {
            i_2 requestManager = com.bumptech.glide.b_2.b(this).i.d(this);
            Integer logo = R.drawable.app_logo;
            requestManager
                    .j()
                    .y(logo)
                    .x((ImageView) getCachedView(R.id.imgSplashLogo));

            com.bumptech.glide.h_2 wallpaperRequest =
                    com.bumptech.glide.b_2.b(this).i
                            .d(this)
                            .i()
                            .y(R.drawable.wallpaper_blur_1);

            wallpaperRequest.w(new SplashWallpaperTarget(this),
                    null,
                    wallpaperRequest,
                    LoadExecutors.CALLBACK);

            // Startup loading has its own catch, so its failure is only printed. If the image
            // setup above throws instead, the outer catch skips StartupLoader entirely.
            try {
                if (!companion.isOnline(this)) {
                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                new StartupLoader(this).load(new SplashLoadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
