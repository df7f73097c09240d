package dialogs;

import android.app.Activity;

/** The stars rate as the Rate button does. */
public class RatingStarsClickListener extends RateClickListener {
    public RatingStarsClickListener(Activity activity) {
        super(activity);
    }
}
