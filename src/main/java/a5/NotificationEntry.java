package a5;

import android.service.notification.StatusBarNotification;

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel;

/** One posted notification, the app that posted it and its count. */
public class NotificationEntry {

    public StatusBarNotification notification;
    public ApplicationInfoModel appInfo;
    public int count;

    public NotificationEntry(StatusBarNotification notification, ApplicationInfoModel appInfo, int count) {
        this.notification = notification;
        this.appInfo = appInfo;
        this.count = count;
    }
}
