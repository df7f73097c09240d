/*
 * Builds the rows of the item popup menu in code, each a fixed-size text row with its icon at the
 * end. A tap on a row goes to whatever callback is set when the tap happens. The list sits in a
 * static field that each new adapter replaces, so every adapter reads the last list it was given.
 */
package popupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import callbacks.PopupCallback;
import helpers.DpUtils;

/** The rows of the item popup menu: title and icon; a tap goes to the callback. */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so a new adapter replaces this list for every instance, including ones already
     * attached.
     */
    public static ArrayList<MenuItem> items = new ArrayList<>();
    public final Context context;
    public PopupCallback callback;

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        MenuAdapter.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // Each row is 200 by 46 dp, converted to pixels by DpUtils.dp.
        row.setLayoutParams(new RecyclerView.LayoutParams(DpUtils.dp(200), DpUtils.dp(46)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DpUtils.dp(16), 0, DpUtils.dp(16), 0);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.title);
        Drawable icon = context.getDrawable(item.icon);
        // setCompoundDrawables draws with the bounds it is given, so the 22 dp bounds must be set
        // first.
        icon.setBounds(0, 0, DpUtils.dp(22), DpUtils.dp(22));
        row.setCompoundDrawables(null, null, icon, null);
        // The callback is read at tap time, so it may be set after binding. While it is null, taps
        // do nothing.
        row.setOnClickListener(v -> {
            if (callback != null) callback.onMenuItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
