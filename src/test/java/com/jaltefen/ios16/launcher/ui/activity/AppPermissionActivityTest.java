package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltefen.ios16.launcher.service.AppNotificationListenerService;
import com.pelvatia.ioslauncherpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionActivityTest {

    private static int icon(AppPermissionActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buttonAsksForEachMissingPermissionInTurnThenGoesOn() {
        Application app = LauncherTestApps.reset();
        AppPermissionActivity activity = Robolectric.buildActivity(AppPermissionActivity.class).setup().get();
        Button button = activity.findViewById(R.id.btnAllowPermission);
        assertEquals(R.drawable.icn_lock, icon(activity, R.id.imgSystemLock));
        assertEquals(app.getString(R.string.msg_continue), button.getText().toString());

        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(R.drawable.icn_done, icon(activity, R.id.imgSystemLock));
        assertEquals(R.drawable.icn_lock, icon(activity, R.id.imgNotificationLock));

        button.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2001, request.requestCode);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AppNotificationListenerService.class).flattenToString());
        shadowOf(activity).receiveResult(request.intent, 0, null);
        assertEquals(R.drawable.icn_done, icon(activity, R.id.imgNotificationLock));

        button.performClick();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(R.drawable.icn_done, icon(activity, R.id.imgCameraLock));
        assertEquals(app.getString(R.string.allow_all_access), button.getText().toString());

        button.performClick();
        assertEquals(AppWallpaperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
