package e5;

import android.app.Activity;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The hidden apps; a tap hands the position to the listener. */
public class RemoveAppsAdapter extends AddAppsAdapter {

    public RemoveAppsAdapter(Activity activity, List<ApplicationInfoModel> apps, Function1<Integer, Unit> listener) {
        super(activity, apps, listener);
    }
}
