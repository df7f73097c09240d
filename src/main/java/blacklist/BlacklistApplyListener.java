/*
 * On a click, stores the current blacklist and reloads the app list through BlacklistConfig.apply.
 */
package blacklist;

import android.view.View;

public class BlacklistApplyListener implements View.OnClickListener {
    public final BlacklistConfig config;

    public BlacklistApplyListener(BlacklistConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.apply();
    }
}
