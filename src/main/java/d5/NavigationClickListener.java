/*
 * Finishes the given activity on the up arrow; the type argument is not used, and no result is set
 * here.
 */
package d5;

import android.app.Activity;
import android.view.View;

/** The up arrow closes the screen. */
public class NavigationClickListener implements View.OnClickListener {

    private final Activity activity;

    public NavigationClickListener(Activity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
