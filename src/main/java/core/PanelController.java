/*
 * Bound to an activity and an optional root view. refresh finds txtStatusTime under root, or under
 * the window's decor view when root is null, and sets it to the current time in the user's 12 or
 * 24 hour format; if the view is missing nothing changes.
 */
package core;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.pelvatia.ioslauncherpro.R;

import java.util.Date;

/** Keeps the home's own status bar current: refresh puts the time in it. */
public class PanelController {

    private final Activity activity;
    private final View root;

    public PanelController(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public void refresh() {
        View view = root != null ? root : activity.getWindow().getDecorView();
        TextView time = view.findViewById(R.id.txtStatusTime);
        if (time != null) time.setText(DateFormat.getTimeFormat(activity).format(new Date()));
    }
}
