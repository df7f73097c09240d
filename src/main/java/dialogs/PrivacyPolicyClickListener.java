/*
 * Link listener fixed to the privacy_policy_url string resource, which LinkClickListener opens
 * with a view intent.
 */
package dialogs;

import android.app.Activity;

import com.pelvatia.ioslauncherpro.R;

/** Opens the privacy policy page. */
public class PrivacyPolicyClickListener extends LinkClickListener {
    public PrivacyPolicyClickListener(Activity activity) {
        super(activity, R.string.privacy_policy_url);
    }
}
