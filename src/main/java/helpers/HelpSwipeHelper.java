package helpers;

import android.app.Activity;
import android.view.View;

import com.pelvatia.ioslauncherpro.R;

/** The home's first-launch help on swiping the panels. */
public class HelpSwipeHelper {

    public void hide(Activity activity) {
        activity.findViewById(R.id.loutHelpSwipe).setVisibility(View.GONE);
    }
}
