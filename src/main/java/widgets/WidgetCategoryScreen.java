package widgets;

import android.content.Context;
import android.view.View;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

import settings.SettingsScreen;

/** The list of widgets that can be put on the widget grid. */
public class WidgetCategoryScreen {
    public View createView(Context context, LauncherAct home) {
        return SettingsScreen.screen(context, R.string.add_widget);
    }
}
