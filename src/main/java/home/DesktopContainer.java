package home;

import android.content.Context;
import android.widget.RelativeLayout;

/** A full-size layer of the home (the desktop page, the edit bar). */
public class DesktopContainer extends RelativeLayout {
    public DesktopContainer(Context context) {
        super(context);
    }
}
