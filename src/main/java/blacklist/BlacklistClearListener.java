/*
 * On a click, empties the blacklist and applies that through BlacklistConfig.clear, so every app
 * shows again.
 */
package blacklist;

import android.view.View;

public class BlacklistClearListener implements View.OnClickListener {
    public final BlacklistConfig config;

    public BlacklistClearListener(BlacklistConfig config) {
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        config.clear();
    }
}
