package d5;

import android.view.View;

import com.jaltefen.ios16.launcher.ui.activity.AddHiddenAppsActivity;
import com.pelvatia.ioslauncherpro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Moves the tapped app back to the apps that can be hidden. */
public class RemoveAdapterListener implements Function1<Integer, Unit> {

    private final AddHiddenAppsActivity activity;

    public RemoveAdapterListener(AddHiddenAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer position) {
        activity.addableApps.add(activity.hiddenApps.remove((int) position));
        refresh(activity);
        return Unit.INSTANCE;
    }

    /** Redraws both grids; the no-data text stands in for an empty hidden grid. */
    static void refresh(AddHiddenAppsActivity activity) {
        activity.addAdapter.notifyDataSetChanged();
        activity.removeAdapter.notifyDataSetChanged();
        boolean empty = activity.hiddenApps.isEmpty();
        activity.findCachedView(R.id.txtNoData).setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.findCachedView(R.id.rvRemove).setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
