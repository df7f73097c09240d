package blacklist;

import android.content.Context;
import android.widget.RelativeLayout;

/** The blacklist panel and its parts, which LauncherAct builds. */
public class BlacklistPanel extends RelativeLayout {
    public RelativeLayout listLayout, buttonLayout, resetButtonLayout, categoryButtonLayout, globalButtonLayout,
            filterButtonLayout, sortButtonLayout, clearSearchLayout, applyButtonLayout;

    public BlacklistPanel(Context context) {
        super(context);
    }
}
