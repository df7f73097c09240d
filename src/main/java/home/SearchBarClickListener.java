package home;

import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;

/** The widget page's search bar opens the app list with its search box. */
public class SearchBarClickListener implements View.OnClickListener {
    public final LauncherAct home;

    public SearchBarClickListener(LauncherAct home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.getParentDesktop().setCurrentItem(2);
        home.getParentDesktop().getAppList().openSearch();
    }
}
