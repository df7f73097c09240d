// Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the container hidden.
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class AdLoader {

    public static void showAd(Activity activity, FrameLayout container) {
        container.setVisibility(View.GONE);
    }
}
