package settings;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.LauncherAct;
import com.pelvatia.ioslauncherpro.R;

/** The launcher's settings, shown in the fragment holder. */
public class SettingsScreen {
    public LinearLayout createView() {
        return screen(LauncherAct.instance, R.string.setting);
    }

    /** A full-size screen with its title at the top; it takes every touch. */
    public static LinearLayout screen(Context context, int title) {
        LinearLayout screen = new LinearLayout(context);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        screen.setBackgroundColor(Color.parseColor("#F2F2F7"));
        screen.setClickable(true);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(28);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(40, LauncherAct.instance.statusBarHeight + 20, 40, 20);
        screen.addView(titleView);
        return screen;
    }
}
