package common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import core.Utils;
import home.NotificationCounts;

/** A view with a red count in its top right corner: the notifications of its package. */
public class BadgeView extends FrameLayout {
    public String packageName;
    public final TextView badge;

    public BadgeView(Context context) {
        super(context);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(11);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(8, 0, 8, 0);
        Utils.setRoundedBackground(badge, "FF3B30", "FF3B30", 0, 40);
        badge.setVisibility(GONE);
    }

    /** Shows the package's notification count when show is true and the count is above 0. */
    public void updateBadge(boolean show) {
        Integer count = NotificationCounts.counts == null || packageName == null ? null : NotificationCounts.counts.get(packageName);
        if (show && count != null && count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }
}
