/*
 * One click listener serves two screens, and the type passed in picks the behaviour. Type 0 casts
 * the activity to AddHiddenAppsActivity, so it must only be attached there. Type 1 checks the
 * overlay, notification listener and camera permissions in that order and asks for the first one
 * missing on each click. Once all three are held, it hands AppGlobals.allApps to
 * SplashLoadCallback. Any other type does nothing.
 */
package d5;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.jaltefen.ios16.launcher.ui.activity.AddHiddenAppsActivity;

import core.AppGlobals;
import splash.SplashLoadCallback;

/**
 * Case 0: Clear on AddHiddenAppsActivity unhides every app. Case 1: the permission screen's button
 * asks for the first missing permission, and goes on once all are granted.
 */
public class ButtonClickListener implements View.OnClickListener {

    private final Activity activity;
    private final int type;

    public ButtonClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                AddHiddenAppsActivity screen = (AddHiddenAppsActivity) activity;
                // Hidden apps are appended to the addable ones before the clear, so no app is
                // dropped; they land at the end of addableApps.
                screen.addableApps.addAll(screen.hiddenApps);
                screen.hiddenApps.clear();
                RemoveAdapterListener.refresh(screen);
                break;
            case 1:
                AppGlobals.Companion globals = AppGlobals.Companion;
                // Each click asks for at most one permission, so the user must tap again after
                // returning to reach the next check; the codes 9001, 2001 and 1001 tell the three
                // requests apart in their results.
                if (!globals.hasOverlayPermission(activity)) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())), 9001);
                } else if (!globals.hasNotificationPermission(activity)) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 2001);
                } else if (!globals.hasCameraPermission(activity)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1001);
                } else {
                    new SplashLoadCallback(activity).onAppsLoaded(AppGlobals.allApps);
                }
                break;
            default:
                break;
        }
    }
}
