/*
 * Screen that lets the user pick which launcher apps are hidden. On create it reloads the
 * installed apps, keeps the non-ad ones as visibleApps, and copies the shared hidden list into
 * hiddenApps. addableApps is visibleApps minus any app whose activity name matches a hidden one.
 * hiddenApps feeds a two-column remove grid that swaps with an empty-state text, and addableApps
 * feeds a four-column add grid. Listener objects built with this activity handle the toolbar's
 * back navigation, item taps in both grids and the clear and done buttons.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.pelvatia.ioslauncherpro.R;

import d5.AddAdapterListener;
import d5.ButtonClickListener;
import d5.DoneClickListener;
import d5.NavigationClickListener;
import d5.RemoveAdapterListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import e5.AddAppsAdapter;
import e5.RemoveAppsAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import core.AppGlobals;

public final class AddHiddenAppsActivity extends AppCompatActivity
{

    public static final int DEFAULT_CODE;
    public Map<Integer, View> viewCache;
    public ArrayList<ApplicationInfoModel> addableApps;
    public AddAppsAdapter addAdapter;
    
    public RemoveAppsAdapter removeAdapter;
    public ArrayList<ApplicationInfoModel> visibleApps;
    public ArrayList<ApplicationInfoModel> hiddenApps;

    static {
        DEFAULT_CODE = 0;
    }

    /**
     * Looks a view up once through the delegate and caches it by id; a null result is not cached,
     * so the next call for that id searches again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.getDelegate().findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_hidden_apps);
        Toolbar toolbar = this.findViewById(R.id.toolBar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // checkNotNull throws if the action bar is missing; it was installed from the toolbar just
        // above, and each later block fetches it again with the same check.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable icon = AppGlobals.Companion.getBackIcon(this);
        if (icon != null) {
            actionBar = this.getSupportActionBar();
            Intrinsics.checkNotNull(actionBar);
            actionBar.setHomeAsUpIndicator(icon);
        }

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated with no parent, so the custom title view takes no layout parameters from a
        // container before the action bar adopts it.
        View customView = LayoutInflater.from(this).inflate(R.layout.list_item_actionbar, null);
        Intrinsics.checkNotNullExpressionValue(customView, "from(this).inflate(R.lay\u2026nbar, null as ViewGroup?)");
        TextView titleView = customView.findViewById(R.id.txtActionBarTitle);
        titleView.setText(this.getResources().getString(R.string.add_hidden_apps));
        actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setCustomView(customView);

        try {
            // The installed-app list is reloaded on every create, before visibleApps is filtered
            // from AppGlobals.allApps.
            AppGlobals.Companion.setInstalledApps(AppGlobals.Companion.loadInstalledApps(this));
            this.visibleApps = new ArrayList<>();
            int appCount = AppGlobals.allApps.size();

            for(int i = 0; i < appCount; ++i) {
                // Skips null entries and entries whose adType is "ADS_APP", so ad placeholders
                // never reach either grid.
                if (AppGlobals.allApps.get(i) != null && !Intrinsics.areEqual(AppGlobals.allApps.get(i).adType, "ADS_APP")) {
                   this.visibleApps.add(AppGlobals.allApps.get(i));
                }
            }

            this.addableApps.addAll(this.visibleApps);
            // When the shared hidden list is null, no adapter or layout manager is set on either
            // grid.
            if (AppGlobals.hiddenAppList != null) {
                // With no visible apps, hiddenApps is not filled, so the remove grid shows as
                // empty.
                if (this.addableApps.size() > 0) {
                    this.hiddenApps.clear();
                    this.hiddenApps.addAll(AppGlobals.hiddenAppList);
                    // Clearing and refilling leaves addableApps equal to visibleApps before the
                    // hidden apps are subtracted.
                    this.addableApps.clear();
                    this.addableApps.addAll(this.visibleApps);
                    int hiddenCount = this.hiddenApps.size();

                    // Drop every hidden app from the list of apps that can still be hidden
                    for(int i = 0; i < hiddenCount; ++i) {
                        // Recomputed for each hidden app because each match shrinks the list.
                        // Example: hidden [Mail], addable [Camera, Mail, Notes]; j=1 matches, Mail
                        // is removed, leaving [Camera, Notes].
                        int addableCount = this.addableApps.size();

                        for(int j = 0; j < addableCount; ++j) {
                            // Matching is case-sensitive on activityName, and an empty name on
                            // either side never matches, so such apps stay addable.
                            if (!AppGlobals.Companion.isEmptyText(this.hiddenApps.get(i).activityName) && !AppGlobals.Companion.isEmptyText(this.addableApps.get(j).activityName) && StringsKt.equals(this.hiddenApps.get(i).activityName, this.addableApps.get(j).activityName, false)) {
                                this.addableApps.remove(j);
                                break;
                            }
                        }
                    }

                    // In this method addAdapter is still null here because it is first created
                    // further down, so this refresh does not run during a normal first create.
                    if (this.addAdapter != null && this.addableApps.size() > 0) {
                        RecyclerView.Adapter adapter = this.addAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                this.removeAdapter = new RemoveAppsAdapter(this, this.hiddenApps, new RemoveAdapterListener(this));
                if (this.hiddenApps.size() > 0) {
                    TextView noDataView = (TextView)this.findCachedView(R.id.txtNoData);
                    Intrinsics.checkNotNull(noDataView);
                    // The empty-state text and the remove grid are never visible together.
                    noDataView.setVisibility(View.GONE);
                    ViewGroup removeList = (RecyclerView)this.findCachedView(R.id.rvRemove);
                    Intrinsics.checkNotNull(removeList);
                    removeList.setVisibility(View.VISIBLE);
                } else {
                    TextView noDataView = (TextView)this.findCachedView(R.id.txtNoData);
                    Intrinsics.checkNotNull(noDataView);
                    noDataView.setVisibility(View.VISIBLE);
                    ViewGroup removeList = (RecyclerView)this.findCachedView(R.id.rvRemove);
                    Intrinsics.checkNotNull(removeList);
                    removeList.setVisibility(View.GONE);
                }

                RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rvRemove);
                Intrinsics.checkNotNull(recyclerView);
                // The remove grid uses two columns and the add grid four.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView = (RecyclerView)this.findCachedView(R.id.rvRemove);
                Intrinsics.checkNotNull(recyclerView);
                recyclerView.setAdapter(this.removeAdapter);
                this.addAdapter = new AddAppsAdapter(this, this.addableApps, new AddAdapterListener(this));
                recyclerView = (RecyclerView)this.findCachedView(R.id.rvAdd);
                Intrinsics.checkNotNull(recyclerView);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                ((RecyclerView)this.findCachedView(R.id.rvAdd)).setAdapter(this.addAdapter);
            }
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so the clear and done buttons below are still
            // wired when loading fails.
            e.printStackTrace();
        }

        Button clear = (AppCompatButton)this.findCachedView(R.id.btnClear);
        // The null checks leave a button without a listener if the layout lacks it.
        if (clear != null) {
            clear.setOnClickListener(new ButtonClickListener(this, 0));
        }

        Button done = (AppCompatButton)this.findCachedView(R.id.btnDone);
        if (done != null) {
            done.setOnClickListener(new DoneClickListener(this, 0));
        }

    }

    public AddHiddenAppsActivity() {
        super();
        // A LinkedHashMap view cache and three empty lists are ready before onCreate, which fills
        // the lists.
        this.viewCache = new LinkedHashMap<>();
        this.addableApps = new ArrayList<>();
        this.visibleApps = new ArrayList<>();
        this.hiddenApps = new ArrayList<>();
        boolean adsEnabled = AppGlobals.isAdsEnabled;
    }
}
