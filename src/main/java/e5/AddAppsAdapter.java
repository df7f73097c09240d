package e5;

import android.app.Activity;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import java.util.List;

import adapter.HiddenAppsAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Apps that can still be hidden; a tap hands the position to the listener. */
public class AddAppsAdapter extends HiddenAppsAdapter {

    private final Function1<Integer, Unit> listener;

    public AddAppsAdapter(Activity activity, List<ApplicationInfoModel> apps, Function1<Integer, Unit> listener) {
        super(activity, apps);
        this.listener = listener;
    }

    @Override
    protected void onAppClick(int position) {
        listener.invoke(position);
    }
}
