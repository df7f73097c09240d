/*
 * Listens to the system notification stream and mirrors it into the shared list
 * AppGlobals.notifications. Posted notifications are added once per key, and removals delete an
 * entry by app package. After every change that gets through the package filter it broadcasts an
 * update event restricted to this app's package. An in-app receiver registered in onCreate and
 * unregistered in onDestroy answers a list command by appending every active notification and
 * broadcasting.
 */
package com.jaltefen.ios16.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import a5.NotificationEntry;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import core.AppGlobals;

/**
 * Keeps AppGlobals.notifications in step with posted and removed notifications and broadcasts
 * an update inside this app.
 */
public final class AppNotificationListenerService extends NotificationListenerService {

    /**
     * Always 0.
     */
    public static final int initialCount;
    public CommandReceiver commandReceiver;

    static {
        initialCount = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        commandReceiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.launcher.ios.iphonex.service.NOTIFICATION_LISTENER_SERVICE");
        // From Android 13 a runtime receiver must declare whether it is exported; not exported
        // limits senders to this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy without an earlier onCreate having set the receiver.
        if (commandReceiver != null) {
            unregisterReceiver(commandReceiver);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        String packageName = statusBarNotification.getPackageName();
        // Notifications from the system package "android" and from the Play Store package are
        // dropped before any list change or broadcast.
        if (Intrinsics.areEqual(packageName, "android") || Intrinsics.areEqual(packageName, "com.android.vending")) {
            return;
        }

        // The entry is built before the duplicate scan and simply discarded if the key is already
        // listed.
        NotificationEntry notificationCountInfo = AppGlobals.Companion.createNotificationEntry(statusBarNotification, 1);
        boolean known = false;

        // Duplicates are detected by notification key (app, tag and id). A repost with a known key
        // is not added again but still triggers a broadcast.
        if (AppGlobals.notifications != null) {
            int listSize = AppGlobals.notifications.size();
            for (int i = 0; i < listSize; i++) {
                NotificationEntry countInfo = AppGlobals.notifications.get(i);
                if (countInfo.notification != null && countInfo.notification.getKey().equals(statusBarNotification.getKey())) {
                    known = true;
                    break;
                }
            }
        }

        if (!known) {
            AppGlobals.notifications.add(notificationCountInfo);
        }

        broadcastUpdate();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        String packageName = statusBarNotification.getPackageName();
        // The same two packages are filtered here, and for them the method returns without
        // broadcasting.
        if (!Intrinsics.areEqual(packageName, "android") && !Intrinsics.areEqual(packageName, "com.android.vending")) {
            // Removes at most one entry, the first whose app package equals the removed
            // notification's package.
            for (int i = 0; i < AppGlobals.notifications.size(); i++) {
                ApplicationInfoModel appInfo = AppGlobals.notifications.get(i).appInfo;
                if (StringsKt.equals(appInfo != null ? appInfo.packageName : null, packageName, false)) {
                    AppGlobals.notifications.remove(i);
                    break;
                }
            }
        } else {
            return;
        }

        // Broadcast even when no entry matched the package and nothing was removed.
        broadcastUpdate();
    }

    public final class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");

            try {
                // Only the list command is handled. It appends every active notification without
                // the key check used in onNotificationPosted.
                if (Intrinsics.areEqual(intent.getStringExtra("APP_RECEIVER_COMMAND"), "APP_RECEIVER_COMMAND_LIST")) {
                    StatusBarNotification[] activeNotifications = AppNotificationListenerService.this.getActiveNotifications();
                    Intrinsics.checkNotNullExpressionValue(activeNotifications, "this@AppNotificationList\u2026rvice.activeNotifications");

                    for (StatusBarNotification statusBarNotification : activeNotifications) {
                        AppGlobals.notifications.add(AppGlobals.Companion.createNotificationEntry(statusBarNotification, 1));
                    }

                    AppNotificationListenerService.this.broadcastUpdate();
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed; entries appended before the failure stay
                // in the list and no update is broadcast.
                e.printStackTrace();
            }
        }
    }

    public final void broadcastUpdate() {
        Intent intent = new Intent("com.launcher.ios.iphonex.service.NOTIFICATION_LISTENER_RECEIVER");
        intent.putExtra("APP_NOTIFICATION_EVENT", "APP_RECEIVER_COMMAND_UPDATE");
        // Setting the package makes the broadcast explicit to this app, so other apps with a
        // matching filter do not receive it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
