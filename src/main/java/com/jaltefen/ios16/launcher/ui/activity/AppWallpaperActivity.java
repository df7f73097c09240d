/*
 * Lets the user pick a wallpaper from a horizontal, center-zooming list and stores the chosen
 * index through PrefsHelper. onCreate reads how the screen was opened and sets the toolbar, title
 * and button text to match. It then binds the list to the AppGlobals wallpapers with the stored
 * index preselected. Adapter clicks only update selectedPosition, and nothing is saved until the
 * button is pressed. The button writes the index, then either opens SimpleLauncherActivity as a
 * home intent when started from the splash, or closes this screen.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltefen.ios16.launcher.model.AppWallpaperInfo;
import com.jaltefen.ios16.launcher.ui.view.CenterZoomLayoutManager;
import com.pelvatia.ioslauncherpro.R;

import androidx.appcompat.app.AppCompatActivity;

import adapter.WallpaperAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ads.AdLoader;

import core.AppGlobals;
import core.AppWallpaperEntryPoint;
import core.IntentExtras;
import core.PrefsHelper;

public final class AppWallpaperActivity extends AppCompatActivity {

    /**
     * Views found by getCachedView, keyed by resource id, so each id is searched in the layout
     * only until it is found once.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Returns the cached view for id, or asks the activity delegate; a null result is not stored,
     * so a missing id is searched again on every call.
     */
    public View getCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Stays null when the intent has no entry-point extra or reading it fails, and null is handled
     * like any non-splash entry.
     */
    public AppWallpaperEntryPoint entryPoint;
    public PrefsHelper wallpaperPrefs;
    public ArrayList<AppWallpaperInfo> wallpapers = new ArrayList<>();
    /**
     * Index into wallpapers of the current choice; it starts at the stored index and follows
     * adapter clicks, but only the button writes it to prefs.
     */
    public int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);

        wallpaperPrefs = new PrefsHelper(this);

        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey(IntentExtras.KEY_ENTRY_POINT)) {
                    // A value of another type throws here and is caught below, leaving entryPoint
                    // null.
                    entryPoint = (AppWallpaperEntryPoint)
                            getIntent().getExtras().getSerializable(IntentExtras.KEY_ENTRY_POINT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The splash path hides the up arrow and labels the button get started; every other entry
        // shows a back arrow that finishes and labels the button apply.
        if (entryPoint == AppWallpaperEntryPoint.FROM_SPLASH) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((AppCompatButton) getCachedView(R.id.btnGetStarted)).setText(getResources().getString(R.string.get_started));
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // getBackIcon may yield null, in which case the toolbar keeps its default up
            // indicator.
            Drawable icon = AppGlobals.Companion.getBackIcon(this);
            if (icon != null)
                getSupportActionBar().setHomeAsUpIndicator(icon);

            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });
            ((AppCompatButton) getCachedView(R.id.btnGetStarted)).setText(getResources().getString(R.string.apply));
        }

        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.list_item_actionbar, null);
        TextView tvTitle = customActionBarView.findViewById(R.id.txtActionBarTitle);
        // The title is centered only on the splash path, where the up arrow is hidden.
        tvTitle.setGravity((entryPoint == AppWallpaperEntryPoint.FROM_SPLASH) ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        tvTitle.setText(getResources().getString(R.string.select_wallpaper));
        getSupportActionBar().setCustomView(customActionBarView);

        // show an ad in the container
        AdLoader.showAd(this, (FrameLayout) getCachedView(R.id.adViewContainer));

        wallpapers = AppGlobals.Companion.getWallpapers();
        SparseArray<AppWallpaperInfo> selectedWallpapers = new SparseArray<>();
        // If the stored index is not a valid position in wallpapers, get throws and onCreate
        // fails; for example, a stored 5 with a list of 5 items.
        selectedPosition = wallpaperPrefs.getWallpaperPosition();
        selectedWallpapers.put(selectedPosition, wallpapers.get(selectedPosition));

        ((RecyclerView) getCachedView(R.id.rvWallpaperList)).setLayoutManager(new CenterZoomLayoutManager(this, RecyclerView.HORIZONTAL, false));

        ((RecyclerView) getCachedView(R.id.rvWallpaperList)).setAdapter(new WallpaperAdapter(this, wallpapers, selectedWallpapers, position -> {
            // The lambda returns null because the callback method must return a value; the adapter
            // only reports the clicked position here.
            selectedPosition = position;

            return null;
        }));

        getCachedView(R.id.btnGetStarted).setOnClickListener(v -> {
            // Saved first, so the choice is stored on both paths below.
            wallpaperPrefs.saveWallpaperPosition(selectedPosition);

            if (entryPoint == AppWallpaperEntryPoint.FROM_SPLASH) {
                Intent intent = new Intent(this, SimpleLauncherActivity.class);
                // CLEAR_TOP removes anything above an existing SimpleLauncherActivity in the task.
                // This screen is not finished on this path.
                startActivity(intent.addCategory(Intent.CATEGORY_HOME)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                // When not started from the splash, closing returns to whatever opened this
                // screen, with the new index already saved.
                finish();
            }
        });
    }
}
