/*
 * Shared setup for the launcher tests. reset empties the static AppGlobals collections and clears
 * notification listener access, so each test starts from the same state even though static fields
 * outlive a single test. grantAll enables overlay drawing, notification access and the camera
 * permission, and notification builds a StatusBarNotification for a chosen package and id.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.provider.Settings;

import com.jaltefen.ios16.launcher.service.AppNotificationListenerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import core.AppGlobals;

/** Installed launcher apps and granted permissions for the tests; clears the shared state first. */
public final class LauncherTestApps {

    public static Application reset() {
        AppGlobals.allApps = new ArrayList<>();
        AppGlobals.hiddenAppList = new ArrayList<>();
        AppGlobals.notifications.clear();
        AppGlobals.iconCache.clear();
        Application app = RuntimeEnvironment.getApplication();
        // An empty enabled_notification_listeners value enables no listener, so notification
        // access counts as missing until grantNotificationAccess writes the service's flattened
        // component name.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        return app;
    }

    public static void grantNotificationAccess(Application app) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AppNotificationListenerService.class).flattenToString());
    }

    public static void grantAll(Application app) {
        ShadowSettings.setCanDrawOverlays(true);
        grantNotificationAccess(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    public static StatusBarNotification notification(String packageName, int id) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle("Anna").setContentText("Hello").build();
        // Only the package and id vary between calls. The fixed title "Anna" and text "Hello" are
        // what the home-screen test later reads back as "Anna: Hello".
        return new StatusBarNotification(packageName, packageName, id, null, 0, 0, notification, Process.myUserHandle(), null, 0);
    }
}
