/*
 * Shows the apps recorded as hidden in a vertical list, or an empty-state layout when there are
 * none. refreshList reloads the hidden set through AppGlobals and rebuilds the adapter each time.
 * onCreate calls it once after building the toolbar. onActivityResult calls it again when a screen
 * started with request code 3002 reports that the list must be reset, and passes the same reset
 * flag back as this activity's result so its caller can refresh too. The add-more button and the
 * back arrow both just finish.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.pelvatia.ioslauncherpro.R;

import androidx.appcompat.app.AppCompatActivity;

import adapter.HiddenAppsAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import core.AppGlobals;

public final class HiddenAppsListActivity extends AppCompatActivity {

    /**
     * Views found by getCachedView, keyed by id; only non-null lookups are cached.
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
     * Backing list handed to HiddenAppsAdapter; refreshList clears and refills it from
     * AppGlobals.hiddenAppList.
     */
    public ArrayList<ApplicationInfoModel> hiddenApps = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 3002 with IS_NEED_RESET_LIST set to true triggers a
        // reload; any other result is ignored.
        if (requestCode == 3002) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("IS_NEED_RESET_LIST")) {
                    if (data.getBooleanExtra("IS_NEED_RESET_LIST", false)) {
                        // A fresh list is assigned before refreshList runs, so the adapter it
                        // creates is bound to this new instance.
                        hiddenApps = new ArrayList<>();
                        hiddenApps.clear();
                        refreshList();

                        // Forwards the reset flag with RESULT_OK; without this the caller would
                        // get the default canceled result and no flag.
                        Intent intent = new Intent();
                        intent.putExtra("IS_NEED_RESET_LIST", true);
                        setResult(RESULT_OK, intent);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_apps_list);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With a null icon the default up indicator is kept.
        Drawable icon = AppGlobals.Companion.getBackIcon(this);
        if (icon != null)
            getSupportActionBar().setHomeAsUpIndicator(icon);

        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.list_item_actionbar, null);
        TextView tvTitle = customActionBarView.findViewById(R.id.txtActionBarTitle);
        tvTitle.setText(getResources().getString(R.string.hidden_apps));
        getSupportActionBar().setCustomView(customActionBarView);

        refreshList();

        // This button only closes the screen, returning to the caller just like the back arrow.
        getCachedView(R.id.btnAddMore).setOnClickListener(v -> {
            finish();
        });
    }

    public final void refreshList() {
        try {
            // The result of loadHiddenApps is passed to storeHiddenApps before
            // AppGlobals.hiddenAppList is copied below, so the copy is taken after that store.
            AppGlobals.Companion.storeHiddenApps(AppGlobals.Companion.loadHiddenApps(this));

            hiddenApps.clear();
            hiddenApps.addAll(AppGlobals.hiddenAppList);

            // Each refresh that finds items sets a new layout manager and adapter; an empty list
            // swaps in the no-data layout and leaves any old adapter attached to the hidden list.
            if (hiddenApps.size() > 0) {
                getCachedView(R.id.rvHiddenAppsList).setVisibility(View.VISIBLE);
                getCachedView(R.id.loutNoData).setVisibility(View.GONE);

                ((RecyclerView) getCachedView(R.id.rvHiddenAppsList)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                ((RecyclerView) getCachedView(R.id.rvHiddenAppsList)).setAdapter(new HiddenAppsAdapter(this, hiddenApps));
            } else {
                getCachedView(R.id.loutNoData).setVisibility(View.VISIBLE);
                getCachedView(R.id.rvHiddenAppsList).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure is only printed, leaving the views as the previous refresh left them.
            e.printStackTrace();
        }
    }
}
