/*
 * Fragment for one home page of apps, created by newInstance with the list stored in its
 * arguments. onCreateView reads that list, shows it in a four-column grid and registers a receiver
 * for REMOVED_APP_UPDATE_LIST. The receiver stays registered until onDestroyView. When the
 * broadcast arrives, every entry with the removed package is dropped from this page's list and
 * from AppGlobals.defaultApps, and each adapter is told to redraw.
 */
package fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.pelvatia.ioslauncherpro.R;

import java.util.ArrayList;
import java.util.List;

import adapters.DefaultAppAdapter;
import core.AppGlobals;

/**
 * One page of the home: its apps in a four-column grid, a tap opens one. An app whose package is
 * removed (REMOVED_APP_UPDATE_LIST) leaves the page and the dock.
 */
public class AppPageFragment extends Fragment {

    private ArrayList<ApplicationInfoModel> apps;
    private DefaultAppAdapter adapter;

    /**
     * Relies on apps and adapter, which onCreateView sets before it registers this receiver.
     */
    private final BroadcastReceiver removedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra("APP_REMOVED_PACKAGE_NAME");
            removePackage(apps, packageName, adapter);
            RecyclerView dock = requireActivity().findViewById(R.id.rvDefaultAppList);
            removePackage(AppGlobals.defaultApps, packageName, dock.getAdapter());
        }
    };

    private static void removePackage(List<ApplicationInfoModel> list, String packageName, RecyclerView.Adapter<?> shown) {
        // Walks backwards so that removing an entry doesn't shift entries still to be checked. For
        // example, with matches at indexes 2 and 3, index 3 goes first and index 2 still points at
        // the right entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).packageName.equals(packageName)) list.remove(i);
        }
        // shown is null when the dock has no adapter yet; the list is still changed.
        if (shown != null) shown.notifyDataSetChanged();
    }

    public static AppPageFragment newInstance(ArrayList<ApplicationInfoModel> apps) {
        AppPageFragment fragment = new AppPageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("APP_LIST", apps);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        apps = requireArguments().getParcelableArrayList("APP_LIST");
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_app_page, container, false);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new DefaultAppAdapter(requireActivity(), apps);
        grid.setAdapter(adapter);
        IntentFilter filter = new IntentFilter("REMOVED_APP_UPDATE_LIST");
        // From TIRAMISU on, the export flag can be given; RECEIVER_NOT_EXPORTED means only this
        // app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(removedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(removedReceiver, filter);
        }
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the receiver doesn't outlive the view
        // and its adapter.
        requireContext().unregisterReceiver(removedReceiver);
    }

    /** Back on any page returns the home to its first app page. */
    public void handleBackPress(boolean smoothScroll) {
        ViewPager2 pager = requireActivity().findViewById(R.id.mainViewPager);
        // Jumps to pager index 1 whatever page is showing.
        pager.setCurrentItem(1, smoothScroll);
    }
}
