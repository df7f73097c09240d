package a5;

import android.service.notification.StatusBarNotification;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

/** One posted notification and the app that posted it. */
public class NotificationEntry {

    public StatusBarNotification notification;
    public ApplicationInfoModel appInfo;

    public NotificationEntry(StatusBarNotification notification, ApplicationInfoModel appInfo) {
        this.notification = notification;
        this.appInfo = appInfo;
    }
}
