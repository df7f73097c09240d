/*
 * Tap callback for the grid of addable apps: it moves the app at the tapped position from
 * addableApps to the end of hiddenApps, then redraws both grids through
 * RemoveAdapterListener.refresh.
 */
package d5;

import com.jaltefen.ios16.launcher.ui.activity.AddHiddenAppsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Moves the tapped app to the hidden apps. */
public class AddAdapterListener implements Function1<Integer, Unit> {

    private final AddHiddenAppsActivity activity;

    public AddAdapterListener(AddHiddenAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer position) {
        // The cast to int selects List.remove(int index) rather than remove(Object), so position
        // must be a valid index in addableApps.
        activity.hiddenApps.add(activity.addableApps.remove((int) position));
        RemoveAdapterListener.refresh(activity);
        return Unit.INSTANCE;
    }
}
