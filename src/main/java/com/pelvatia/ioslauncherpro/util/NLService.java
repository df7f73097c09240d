/*
 * Counts active notifications per app and refreshes launcher badges whenever one is posted or
 * removed. Each qualifying notification key goes into notificationCounts; syncCounts rebuilds the
 * shared per-package map in NotificationCounts from it, and refreshBadges then asks every
 * BadgeView on the home pages and dock to update. onCreate must run before any callback, since it
 * creates both maps.
 */
package com.pelvatia.ioslauncherpro.util;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;

import common.BadgeView;

import com.pelvatia.ioslauncherpro.CellLayout;
import com.pelvatia.ioslauncherpro.LauncherAct;

import home.NotificationCounts;

import java.util.HashMap;
import java.util.Map;

public class NLService extends NotificationListenerService
{

	public HashMap<String, Integer> notificationCounts;

	/**
	 * Only direct children of each page and of the dock are visited; with no launcher running,
	 * counts still change but no badge is redrawn.
	 */
	public final void refreshBadges()
	{
		final LauncherAct launcherAct = LauncherAct.instance;
		if (launcherAct != null) {
			for (CellLayout page : launcherAct.pages.getPagesViewList())
				for (int i = 0; i < page.getChildCount(); i++) {
					View v = page.getChildAt(i);
					if (v instanceof BadgeView) {
						BadgeView badgeView = (BadgeView) v;
						badgeView.updateBadge(true);
					}
				}
			for (int i = 0; i < launcherAct.dock.getChildCount(); i++) {
				View v = launcherAct.dock.getChildAt(i);
				if (v instanceof BadgeView) {
					BadgeView badgeView = (BadgeView) v;
					badgeView.updateBadge(true);
				}
			}
		}
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if(sbn==null) return;

		if (sbn.isOngoing()) {
			return;
		}
		// Group summaries are skipped so a group counts only its own notifications.
		if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
			return;
		}
		// One entry per notification key, so an update that reposts it is still counted once.
		notificationCounts.put(sbn.getKey(), 1);
		syncCounts();
		refreshBadges();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		if(sbn ==null) return;
		if(sbn.isOngoing()){
			return;
		}
		notificationCounts.remove(sbn.getKey());
		syncCounts();
		refreshBadges();
	}

	public final void syncCounts(){
		NotificationCounts.counts.clear();
		for (Map.Entry entry : notificationCounts.entrySet()) {
			// The key's second '|'-separated field is taken as the package; for example,
			// 0|com.example.app|7|null|10001 gives com.example.app.
			String pack = entry.getKey().toString().split("\\|")[1];
			if(NotificationCounts.counts!=null && NotificationCounts.counts.get(pack)!=null){
				// A second key from the same package raises its count from 1 to 2.
				int temp = NotificationCounts.counts.get(pack)+1;
				NotificationCounts.counts.put(pack, temp);
			}
			else {
			NotificationCounts.counts.put(pack, notificationCounts.get(entry.getKey()));
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationCounts = new HashMap<String, Integer>();
		NotificationCounts.counts = new HashMap<String, Integer>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
