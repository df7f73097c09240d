package dialogs;

import android.app.Activity;

import com.pelvatia.ioslauncherpro.R;

/** Opens the terms and conditions page. */
public class TermsClickListener extends LinkClickListener {
    public TermsClickListener(Activity activity) {
        super(activity, R.string.terms_url);
    }
}
