/*
 * Fills the app list page from AppLoader's apps. Every change to the search box text calls
 * refresh, which rebuilds shown (skipping blacklisted packages and labels that lack the query) and
 * tells the adapter. The adapter lays cells out four to a row and makes a fresh AppIconView from
 * itemOf for each bound cell. openSearch and reset move the keyboard, and reset's clearing of the
 * text reruns refresh through the watcher.
 */
package home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;
import com.pelvatia.ioslauncherpro.allappslist.AllAppsSearchLayout;
import com.pelvatia.ioslauncherpro.allappslist.CustomWrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import core.AppInfo;
import core.AppLoader;
import model.DragItem;
import settings.AppSettings;
import state.LauncherState;

/**
 * The app list page: every launcher app not in the blacklist whose name holds the search box's
 * text, four to a row.
 */
public class AppListView {
    public final LauncherAct home;
    public final RecyclerView list;
    public final View progressView;
    public final EditText searchBox;
    /**
     * This is the adapter's backing list; only refresh changes it, and it calls
     * notifyDataSetChanged right after.
     */
    public final List<AppInfo> shown = new ArrayList<>();
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AppListView(RelativeLayout layout, Context context, LauncherAct home) {
        this.home = home;
        list = layout.findViewById(R.id.app_list);
        progressView = layout.findViewById(R.id.app_list_progress);
        searchBox = layout.findViewById(R.id.app_list_search_box);
        // Back while the search box has the keyboard reaches the home before the input method.
        AllAppsSearchLayout.setSearchActivity(home);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the filter, including reset's setText(""), which brings back
                // all apps.
                refresh();
            }
        });
        list.setLayoutManager(new CustomWrapContentGridLayoutManager(context, 4));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                // A cell is twice the icon size high, which leaves room under the icon for the
                // label.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppSettings.getInstance().getIconSize() * 2));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout cell = (FrameLayout) holder.itemView;
                // A recycled cell drops its old icon first, so each cell holds one icon view.
                cell.removeAllViews();
                cell.addView(new AppIconView(cell.getContext(), itemOf(shown.get(position))));
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        };
        list.setAdapter(adapter);
        // This first fill must come after the adapter is assigned, because refresh calls
        // notifyDataSetChanged on it.
        refresh();
    }

    /** An app of the list as an item that can be opened and dragged to the desktop. */
    public static DragItem itemOf(AppInfo app) {
        // The item gets no id, cell or container; a copy dropped from the list gets a new id in
        // DragController.copyOf.
        DragItem item = new DragItem();
        item.type = DragItem.ItemType.APP;
        item.label = app.label;
        item.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app.packageName, app.className));
        // data keeps the same intent as a URI string.
        item.data = item.intent.toUri(0);
        return item;
    }

    /** Shows the apps that AppLoader holds now. */
    public void refresh() {
        shown.clear();
        // Both the query and the labels are lowercased with Locale.ROOT, so matching ignores case
        // the same way on every device. For example, "  Cam " becomes "cam" and matches "Camera";
        // an empty query matches every label.
        String query = searchBox.getText().toString().trim().toLowerCase(Locale.ROOT);
        for (AppInfo app : AppLoader.getInstance(home).apps) {
            if (!LauncherState.blacklist.contains(app.packageName)
                    && app.label.toLowerCase(Locale.ROOT).contains(query)) shown.add(app);
        }
        adapter.notifyDataSetChanged();
        // The progress view goes away after the first fill; the layout may lack it, so it is
        // null-checked.
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    /** Puts the keyboard on the search box. */
    public void openSearch() {
        searchBox.requestFocus();
        keyboard().showSoftInput(searchBox, 0);
    }

    /** Leaves the search: all apps again, from the top, without the keyboard. */
    public void reset() {
        searchBox.setText("");
        searchBox.clearFocus();
        keyboard().hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        list.scrollToPosition(0);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
