/*
 * Lists wallpaper images and marks the selected one with a check. The selection lives in a
 * SparseArray keyed by position, which the caller passes in and shares. A tap replaces the array's
 * contents with the tapped entry, redraws every row so the check moves, then passes the position
 * to the listener.
 */
package adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltefen.ios16.launcher.model.AppWallpaperInfo;
import com.pelvatia.ioslauncherpro.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The wallpapers, the selected one marked; a tap selects it and hands its position on. */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder> {

    private final Activity activity;
    private final List<AppWallpaperInfo> wallpapers;
    private final SparseArray<AppWallpaperInfo> selected;
    private final Function1<Integer, Unit> listener;

    public WallpaperAdapter(Activity activity, List<AppWallpaperInfo> wallpapers, SparseArray<AppWallpaperInfo> selected,
                            Function1<Integer, Unit> listener) {
        this.activity = activity;
        this.wallpapers = wallpapers;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(WallpaperHolder holder, int position) {
        holder.wallpaper.setImageResource(wallpapers.get(position).resourceId);
        // A row is marked when the shared array holds its position as a key.
        holder.check.setVisibility(selected.get(position) != null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when it was bound, since rows can
            // shift after binding.
            int at = holder.getAdapterPosition();
            // Clearing first leaves at most one entry, so only the tapped row stays marked.
            selected.clear();
            selected.put(at, wallpapers.get(at));
            // A full refresh is used because the row that lost its mark is not known here.
            notifyDataSetChanged();
            listener.invoke(at);
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    static class WallpaperHolder extends RecyclerView.ViewHolder {
        final ImageView wallpaper;
        final ImageView check;

        WallpaperHolder(View view) {
            super(view);
            wallpaper = view.findViewById(R.id.imgWallpaper);
            check = view.findViewById(R.id.imgSelected);
        }
    }
}
