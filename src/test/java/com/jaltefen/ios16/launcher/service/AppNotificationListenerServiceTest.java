/*
 * Calls the notification listener service directly and checks the shared AppGlobals.notifications
 * list and the broadcasts sent on the application. Posts add entries and removals drop them. A
 * LIST command broadcast makes the service read the active notifications again and answer with its
 * own broadcast.
 */
package com.jaltefen.ios16.launcher.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jaltefen.ios16.launcher.ui.activity.LauncherTestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationListenerServiceTest {

    @Test
    public void postedAndRemovedNotificationsAreCountedListedAndAnnounced() {
        Application app = LauncherTestApps.reset();
        AppNotificationListenerService service = Robolectric.buildService(AppNotificationListenerService.class).create().get();
        service.onNotificationPosted(LauncherTestApps.notification("com.example.mail", 1));
        service.onNotificationPosted(LauncherTestApps.notification("com.example.mail", 1));
        service.onNotificationPosted(LauncherTestApps.notification("android", 2));
        service.onNotificationPosted(LauncherTestApps.notification("com.example.news", 1));
        // Four posts give two entries and three broadcasts, so the repeated mail post and the post
        // from the "android" package are expected not to add entries of their own.
        assertEquals(2, AppGlobals.notifications.size());
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
        service.onNotificationRemoved(LauncherTestApps.notification("com.example.mail", 1));
        assertEquals(1, AppGlobals.notifications.size());
        assertEquals(4, shadowOf(app).getBroadcastIntents().size());
        // The chat notification exists only on the shadow's active list, so it appears in
        // AppGlobals only after the LIST command. Idling the main looper delivers that command.
        // The command is broadcast 4 and the service's reply is broadcast 5.
        shadowOf(service).addActiveNotification(LauncherTestApps.notification("com.example.chat", 3));
        app.sendBroadcast(new Intent("com.launcher.ios.iphonex.service.NOTIFICATION_LISTENER_SERVICE")
                .putExtra("APP_RECEIVER_COMMAND", "APP_RECEIVER_COMMAND_LIST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.chat", AppGlobals.notifications.get(1).appInfo.packageName);
        assertEquals("com.launcher.ios.iphonex.service.NOTIFICATION_LISTENER_RECEIVER", shadowOf(app).getBroadcastIntents().get(5).getAction());
    }
}
