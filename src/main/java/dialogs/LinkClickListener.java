package dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the address kept in a string resource with a view intent. */
public class LinkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int address;

    public LinkClickListener(Activity activity, int address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(address))));
    }
}
