/*
 * Callback interface that receives a list of loaded app models.
 */
package core;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import java.util.List;

public interface AppLoadCallback {
    void onAppsLoaded(List<ApplicationInfoModel> apps);
}
