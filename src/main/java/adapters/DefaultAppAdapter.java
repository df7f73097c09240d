/*
 * Shows each app's icon and name and starts the app on a tap. onAppClick is protected, so a
 * subclass can change what a tap does and keep the binding. The apps list is read by position on
 * every bind and click, so any change to it needs a notify on the adapter.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.pelvatia.ioslauncherpro.R;

import java.util.List;

import core.AppGlobals;

/**
 * App icons with their names; a tap opens the app. The launcher's settings entry opens for request
 * 3001, which the home handles.
 */
public class DefaultAppAdapter extends RecyclerView.Adapter<DefaultAppAdapter.AppHolder> {

    protected final Activity activity;
    protected final List<ApplicationInfoModel> apps;

    public DefaultAppAdapter(Activity activity, List<ApplicationInfoModel> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        ApplicationInfoModel app = apps.get(position);
        holder.name.setText(app.appName);
        holder.icon.setImageDrawable(AppGlobals.Companion.getAppIcon(activity, app));
        // The holder's current position is read when the row is tapped, so a row rebound at
        // another position still opens the right app.
        holder.itemView.setOnClickListener(v -> onAppClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    protected void onAppClick(int position) {
        ApplicationInfoModel app = apps.get(position);
        // The intent is explicit: it names the app's package and activity, so that activity opens
        // directly with no chooser.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.packageName, app.activityName);
        if ("LAUNCHER_SETTINGS".equals(app.adType)) {
            // Only this entry is started for a result; every other app is started plainly.
            activity.startActivityForResult(intent, 3001);
        } else {
            activity.startActivity(intent);
        }
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgAppIcon);
            name = view.findViewById(R.id.txtAppName);
        }
    }
}
