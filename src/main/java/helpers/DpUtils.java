package helpers;

import android.view.View;

import core.DeviceUtils;

public class DpUtils {

    public static int dp(float dp) {
        return DeviceUtils.dpToPx(dp);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Shrinks the view a little and lets it spring back, as a press feedback. */
    public static void pressView(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100)).start();
    }
}
