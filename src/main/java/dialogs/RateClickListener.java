package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvatia.ioslauncherpro.R;

import core.Prefs;

/** Rate opens the app's store page; the rating counts as done and the dialog goes. */
public class RateClickListener implements View.OnClickListener {
    public final Activity activity;

    public RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Prefs.instance.putBoolean(R.string.pref_key__is_rating_done, true);
        DialogBackgroundClickListener.hideDialogs();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
