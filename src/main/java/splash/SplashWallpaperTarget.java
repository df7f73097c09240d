/*
 * A Glide target that makes the loaded bitmap the background of the splash's content view. When
 * Glide clears the load, the placeholder replaces it.
 */
package splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Puts the loaded wallpaper behind the splash. */
public class SplashWallpaperTarget extends CustomTarget<Bitmap> {

    private final Activity activity;

    public SplashWallpaperTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap is wrapped with the activity's resources, so it draws at the screen's
        // density.
        activity.findViewById(android.R.id.content).setBackground(new BitmapDrawable(activity.getResources(), resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // After clearing, Glide may reuse the bitmap, so the background stops referring to it.
        activity.findViewById(android.R.id.content).setBackground(placeholder);
    }
}
