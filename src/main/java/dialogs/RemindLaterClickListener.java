package dialogs;

import android.app.Activity;
import android.view.View;

/** Remind later closes the rating dialog; showing it already set its running index back to 0. */
public class RemindLaterClickListener implements View.OnClickListener {
    public final Activity activity;

    public RemindLaterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogBackgroundClickListener.hideDialogs();
    }
}
