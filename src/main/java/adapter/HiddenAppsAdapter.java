package adapter;

import android.app.Activity;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import java.util.List;

import adapters.DefaultAppAdapter;

/** The hidden apps; a tap still opens one. */
public class HiddenAppsAdapter extends DefaultAppAdapter {

    public HiddenAppsAdapter(Activity activity, List<ApplicationInfoModel> apps) {
        super(activity, apps);
    }
}
