/*
 * Reuses DefaultAppAdapter's binding and tap handling and only restyles each new row's name: black
 * text with the shadow cleared (radius 0), so it reads on a light background.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;
import com.pelvatia.ioslauncherpro.R;

import java.util.List;

import adapters.DefaultAppAdapter;

/** The apps on the light hidden-apps screens, named in dark text; a tap still opens one. */
public class HiddenAppsAdapter extends DefaultAppAdapter {

    public HiddenAppsAdapter(Activity activity, List<ApplicationInfoModel> apps) {
        super(activity, apps);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base inflates list_item_app. The restyle runs once per holder, so recycled rows keep
        // it.
        AppHolder holder = super.onCreateViewHolder(parent, viewType);
        TextView name = holder.itemView.findViewById(R.id.txtAppName);
        name.setTextColor(Color.BLACK);
        name.setShadowLayer(0, 0, 0, 0);
        return holder;
    }
}
