/*
 * Primes global state from PrefsHelper before any loading begins, then warns when offline. It then
 * requests the logo and blurred wallpaper through Glide, and only then hands control to
 * StartupLoader. Image loads are asynchronous, so the loader can start before they finish. If
 * setting up either Glide request throws, the outer catch skips the loader entirely; a failure in
 * the loader itself is caught by the inner block.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.pelvatia.ioslauncherpro.R;

import splash.SplashLoadCallback;
import splash.SplashWallpaperTarget;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import startup.StartupLoader;

import core.AppGlobals;
import core.PrefsHelper;

/**
 * Splash screen. It resets the icon cache, reads the four toggles, shows the logo and blurred
 * wallpaper, then starts StartupLoader with SplashLoadCallback.
 */
public final class LaunchActivity extends AppCompatActivity {

    /**
     * Id-keyed view cache filled by getCachedView; null lookups are not stored, so a missing id is
     * searched again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View getCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Prefs used to read the swipe toggles into AppGlobals.
     */
    public PrefsHelper launcherPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        launcherPrefs = new PrefsHelper(this);

        // Cleared so that startup begins from an empty icon cache.
        AppGlobals.iconCache.clear();

        // toggles default to enabled when nothing is stored yet
        AppGlobals.isPanelSwipeEnabled = launcherPrefs.prefs.getBoolean(launcherPrefs.panelSwipeKey, true);
        AppGlobals.isStatusBarSwipeEnabled = launcherPrefs.prefs.getBoolean(launcherPrefs.statusBarSwipeKey, true);
        AppGlobals.isHomeSwipeEnabled = launcherPrefs.prefs.getBoolean(launcherPrefs.homeSwipeKey, true);
        AppGlobals.isNotificationSwipeEnabled = launcherPrefs.prefs.getBoolean(launcherPrefs.notificationSwipeKey, true);

        // The connection is checked here and again before the loader starts, so an offline device
        // gets two toasts: a long one from resources, then a short fixed one.
        if (!AppGlobals.Companion.isOnline(this)) {
            Toast.makeText(this, getResources().getString(R.string.msg_check_internet), Toast.LENGTH_LONG).show();
        }

        try {
            RequestManager requestManager = Glide.with(this);
            Integer logo = R.drawable.app_logo;
            requestManager
                    .load(logo)
                    .into((ImageView) getCachedView(R.id.imgSplashLogo));

            RequestBuilder<Bitmap> wallpaperRequest =
                    Glide.with(this)
                            .asBitmap()
                            .load(R.drawable.wallpaper_blur_1);

            // SplashWallpaperTarget is built with this activity and receives the decoded bitmap.
            wallpaperRequest.into(new SplashWallpaperTarget(this));

            try {
                if (!AppGlobals.Companion.isOnline(this)) {
                    Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                // Started last, after both image requests are queued; SplashLoadCallback is given
                // this activity to act once loading ends.
                new StartupLoader(this).load(new SplashLoadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
