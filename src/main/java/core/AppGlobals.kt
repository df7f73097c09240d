/*
 * Holds launcher-wide state as static fields: the swipe switches, the app lists, the notification
 * entries and an icon cache, plus helpers that query the system for network, permissions and
 * installed apps. loadInstalledApps asks the package manager for launcher activities, and
 * loadHiddenApps runs that same query and keeps the apps whose activity names PrefsHelper stores.
 * The two setters swap whole lists in by reference. getAppIcon fills iconCache on demand, so each
 * activity name is looked up once until the cache is cleared. applyBlur chooses the wallpaper by
 * the position PrefsHelper stores, so that position must index an entry of getWallpapers.
 */
package core

import a5.NotificationEntry
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.jaltefen.ios16.launcher.model.AppWallpaperInfo
import com.jaltefen.ios16.launcher.model.ApplicationInfoModel
import com.jaltefen.ios16.launcher.service.AppNotificationListenerService
import com.pelvatia.ioslauncherpro.R
import jp.wasabeef.blurry.Blurry

/** State shared by the com.jaltefen screens, and the loaders and checks they call. */
class AppGlobals {
    companion object {
        /** Icons by activity name; the splash clears it. */
        @JvmField val iconCache = HashMap<String, Drawable>()
        @JvmField var isPanelSwipeEnabled = true
        @JvmField var isStatusBarSwipeEnabled = true
        @JvmField var isHomeSwipeEnabled = true
        @JvmField var isNotificationSwipeEnabled = true
        @JvmField var isAdsEnabled = false
        @JvmField var needsPanelRefresh = false
        /**
         * setInstalledApps replaces this reference without copying, so the caller's list and this
         * field are the same object afterwards.
         */
        @JvmField var allApps = ArrayList<ApplicationInfoModel>()
        @JvmField var defaultApps = ArrayList<ApplicationInfoModel>()
        @JvmField var hiddenAppList = ArrayList<ApplicationInfoModel>()
        @JvmField val notifications = ArrayList<NotificationEntry>()

        @Suppress("DEPRECATION")
        fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives null, and null == true is false, so the result is true only
            // when a network exists and reports itself connected.
            return manager.activeNetworkInfo?.isConnected == true
        }

        fun getBackIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.icn_back)

        /**
         * Builds a new list on each call; each entry pairs a drawable with an overlay colour and
         * an opacity percent, which applyBlur uses when not dimming.
         */
        fun getWallpapers() = arrayListOf(
            AppWallpaperInfo(R.drawable.wallpaper_1, Color.BLACK, 20),
            AppWallpaperInfo(R.drawable.wallpaper_2, Color.BLACK, 30),
            AppWallpaperInfo(R.drawable.wallpaper_3, Color.WHITE, 20),
            AppWallpaperInfo(R.drawable.wallpaper_4, Color.WHITE, 30)
        )

        /** The chosen wallpaper as the view's background; blurred, and darker when dim, for the panels and side pages. */
        fun applyBlur(context: Context?, view: View, blur: Boolean, dim: Boolean) {
            if (context == null) return
            // The stored position indexes the list directly, so a value outside 0..3 throws
            // IndexOutOfBoundsException.
            val wallpaper = getWallpapers()[PrefsHelper(context).getWallpaperPosition()]
            if (!blur) {
                view.background = ContextCompat.getDrawable(context, wallpaper.resourceId)
                return
            }
            val image = ImageView(context)
            // Dim uses a fixed black at alpha 0x66 (102 of 255, about 40%); otherwise the
            // wallpaper's colour gets alpha opacity*255/100, e.g. 30 gives 7650/100 = 76 by
            // integer division.
            val overlay = if (dim) 0x66000000 else ColorUtils.setAlphaComponent(wallpaper.color, wallpaper.opacity * 255 / 100)
            // The bitmap is sampled down by 4 and blurred with radius 25, then written into a
            // throwaway ImageView only so its drawable can become the view's background.
            Blurry.with(context).radius(25).sampling(4).color(overlay)
                .from(BitmapFactory.decodeResource(context.resources, wallpaper.resourceId)).into(image)
            view.background = image.drawable
        }

        /**
         * Below API 23 drawing over other apps needs no runtime grant, so it counts as granted.
         */
        fun hasOverlayPermission(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

        /**
         * True only after the user has enabled this package as a notification listener in system
         * settings.
         */
        fun hasNotificationPermission(context: Context) =
            NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

        fun hasCameraPermission(context: Context) =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

        /**
         * Short-circuits at the first missing permission, in the order overlay, notification,
         * camera.
         */
        fun hasAllPermissions(context: Context) =
            hasOverlayPermission(context) && hasNotificationPermission(context) && hasCameraPermission(context)

        /** Asks the system to bind the notification listener again. */
        fun registerNotificationListener(context: Context) {
            // requestRebind exists from API 24; on older versions nothing happens, and any
            // exception is printed and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    NotificationListenerService.requestRebind(ComponentName(context, AppNotificationListenerService::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /** Shows the system status bar, or hides it again over the full-screen home. */
        fun resetStatusBar(activity: Activity, show: Boolean) {
            if (show) activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            else activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        /** The launcher activities of the installed apps, by name. */
        fun loadInstalledApps(context: Context): ArrayList<ApplicationInfoModel> {
            val pm = context.packageManager
            val apps = ArrayList<ApplicationInfoModel>()
            for (info in pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
                val app = ApplicationInfoModel()
                app.appName = info.loadLabel(pm).toString()
                app.packageName = info.activityInfo.packageName
                app.activityName = info.activityInfo.name
                apps.add(app)
            }
            // Sorts by lowercased label; sortBy is stable, so apps with equal labels keep the
            // query's order.
            apps.sortBy { it.appName.lowercase() }
            return apps
        }

        fun setInstalledApps(apps: ArrayList<ApplicationInfoModel>) {
            allApps = apps
        }

        fun loadHiddenApps(context: Context): ArrayList<ApplicationInfoModel> {
            val hidden = PrefsHelper(context).getHiddenApps()
            // Stored names of activities that are no longer installed simply match nothing and
            // drop out.
            return ArrayList(loadInstalledApps(context).filter { hidden.contains(it.activityName) })
        }

        fun storeHiddenApps(apps: ArrayList<ApplicationInfoModel>) {
            hiddenAppList = apps
        }

        fun isEmptyText(text: String?) = text.isNullOrEmpty()

        /**
         * On a cache miss the activity's icon is fetched; if that lookup throws, the default icon
         * is used and cached too, so the failing lookup is not repeated.
         */
        fun getAppIcon(context: Context, app: ApplicationInfoModel): Drawable = iconCache.getOrPut(app.activityName) {
            try {
                context.packageManager.getActivityIcon(ComponentName(app.packageName, app.activityName))
            } catch (e: Exception) {
                context.packageManager.defaultActivityIcon
            }
        }

        fun createNotificationEntry(notification: StatusBarNotification, count: Int): NotificationEntry {
            val app = ApplicationInfoModel()
            app.packageName = notification.packageName
            return NotificationEntry(notification, app)
        }
    }
}
