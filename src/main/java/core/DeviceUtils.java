/*
 * Static helpers for pixel sizes. Dp conversion uses the system display density, width comes from
 * the context's display metrics, height from the activity's real display metrics, and the bar
 * heights from the framework's own dimension resources.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen sizes and conversions. */
public class DeviceUtils {

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel; e.g. at density 2.75, 10 dp is 27.5 and becomes 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so this height can exceed the height of the
        // app's window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context, Activity activity) {
        return systemDimension(activity, "navigation_bar_height");
    }

    public static String toUriString(Intent intent) {
        // Flags 0 give the intent: URI form, which HomeStore.readItem turns back into an Intent
        // with Intent.parseUri(data, 0).
        return intent.toUri(0);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int systemDimension(Context context, String name) {
        // Looks up the framework dimen by name; when none exists the id is 0 and the height is
        // reported as 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
