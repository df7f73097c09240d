/*
 * Runs the launcher's home screen: it makes the window fullscreen, offsets its content below the
 * status bar and above the navigation bar, and hosts a ViewPager2 of app pages next to a sliding
 * panel that holds the control center and notification fragments. setupPages copies
 * AppGlobals.allApps into a pager with one extra edge page on each side of the app pages. If that
 * list is empty it calls loadApps, whose AppLoadTask callback calls setupPages again. A package
 * receiver feeds installs back into loadApps and rebroadcasts removals by package name. onResume
 * copies the swipe preferences into AppGlobals, and onWindowFocusChanged and the panel's touch
 * handling read those flags.
 */
package com.jaltefen.ios16.launcher.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.jaltefen.ios16.launcher.model.ApplicationInfoModel
import com.jaltefen.ios16.launcher.ui.view.ZoomOutPageTransformer
import com.jaltefen.ios16.launcher.ui.view.panelslidelayout.CustomPanelLayout
import com.rd.PageIndicatorView
import com.pelvatia.ioslauncherpro.R

import listeners.HelpSwipeClickListener
import listeners.PanelStateListener
import listeners.WindowFocusRunnable

import adapters.DefaultAppAdapter
import adapters.PagerAdapter

import fragments.AppPageFragment
import fragments.ControlCenterFragment
import fragments.NotificationFragment

import java.util.ArrayList
import java.util.regex.Pattern

import core.AppGlobals
import core.AppLoadCallback
import core.AppPageButtonType
import core.AppPageType
import core.CcPanelType
import core.PanelController
import core.PrefsHelper

import tasks.AppLoadTask
import callbacks.PanelLayoutCallback
import helpers.HelpSwipeHelper

import kotlin.math.ceil

class SimpleLauncherActivity : AppCompatActivity() {
    private val tag: String = LinearLayout::class.java.simpleName
    /**
     * Read only by onActivityResult, which forwards request 9001 to the first entry when the list
     * is not empty.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Snapshot of AppGlobals.allApps, cleared and refilled on every setupPages call and handed to
     * each new PagerAdapter.
     */
    private val apps = ArrayList<ApplicationInfoModel>()

    /**
     * Created once, on the first setupPages call that finds default apps; later rebuilds only
     * notify it.
     */
    private var defaultAppAdapter: DefaultAppAdapter? = null
    /**
     * Replaced by each setupPages run; onResume refreshes whichever instance is current.
     */
    private var pagerAdapter: PagerAdapter? = null

    /**
     * Null until registerPackageReceiver runs, so onDestroy and re-registration check it before
     * unregistering.
     */
    private var packageReceiver: BroadcastReceiver? = null

    /**
     * Created lazily on the first focus loss, on the thread that calls onWindowFocusChanged.
     */
    private var handler: Handler? = null
    /**
     * Defaults to MAIN_SCREEN and can be overridden by the APP_PAGE_TYPE extra; only MAIN_SCREEN
     * builds the pager, so a null or other value leaves the pager unbuilt.
     */
    private var pageType: AppPageType? = AppPageType.MAIN_SCREEN
    private var prefsHelper: PrefsHelper? = null
    private var panelController: PanelController? = null

    private var isHelpPending = true
    private var isFirstLoad = true
    /**
     * Shared by loadApps and setupPages, so whichever finishes first dismisses the spinner.
     */
    private var loadingDialog: ProgressDialog? = null
    private var isFirstResume = true
    /**
     * Together with paused, this decides whether losing focus posts the WindowFocusRunnable.
     */
    private var windowFocused = false
    private var paused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call and the flags come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // FLAG_LAYOUT_NO_LIMITS lets the layout extend under the system bars, which is why the
        // margins below are added by hand.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_simple_launcher)
        // Static reference that other code can use to reach this activity; it is set on every
        // onCreate.
        currentActivity = this
        prefsHelper = PrefsHelper(this)
        // Extras are read defensively: a failed cast or read is only printed and the default
        // MAIN_SCREEN page type remains.
        try {
            if (intent != null && intent.extras != null) {
                if (intent.extras!!.containsKey("APP_PAGE_TYPE")) pageType =
                    intent.extras!!.getSerializable("APP_PAGE_TYPE") as AppPageType?

                if (intent.extras!!.containsKey("APP_PAGE_BTN_TYPE")) {
                    val pageBtnType = intent.extras!!.getSerializable("APP_PAGE_BTN_TYPE") as AppPageButtonType?
                }
                if (intent.extras!!.containsKey("CATEGORY_LIST_NAME")) {
                    val categoryListName = intent.getStringExtra("CATEGORY_LIST_NAME")
                }
                if (intent.extras!!.containsKey("CATEGORY_WISE_APP_LIST")) {
                    val inputApps =
                        intent.getParcelableArrayListExtra<Parcelable>("CATEGORY_WISE_APP_LIST")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        panelController = PanelController(this, null)
        val loutPageView = findViewById<RelativeLayout>(R.id.loutViewPager)
        // The system status_bar_height dimen is looked up by name; if it is not found, the id is 0
        // and the margin stays 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val viewPageRLParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The pager starts just below the status bar, for example 72 px down when the dimen
        // resolves to 72.
        viewPageRLParam.setMargins(0, statusBarHeight, 0, 0)
        loutPageView.layoutParams = viewPageRLParam

        val loutRoot = findViewById<RelativeLayout>(R.id.loutRoot)
        // Starts with the non-edge background, the same call that onPageSelected makes for app
        // pages.
        AppGlobals.applyBlur(this, loutRoot, false, false)
        val loutSubRoot = findViewById<RelativeLayout>(R.id.loutSubRoot)
        // The bottom margin keeps the content above the navigation bar; on devices without one it
        // fills the window.
        if (hasNavigationBar) {
            val navigationBarHeight = navigationBarHeight()
            val rLParam = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            rLParam.setMargins(0, 0, 0, navigationBarHeight)
            loutSubRoot?.layoutParams = rLParam
        }


        if (pageType != null) {
            when (pageType) {

                // Only MAIN_SCREEN registers the package receiver and builds pages.
                AppPageType.MAIN_SCREEN -> {
                    findViewById<RelativeLayout>(R.id.loutViewPager).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.loutFrameLayout).visibility = View.GONE
                    registerPackageReceiver()
                    setupPages()
                    // The default true makes a missing key count as the first launch. commit
                    // writes the false value synchronously, so the help overlay appears only once.
                    if (prefsHelper!!.prefs!!.getBoolean(
                            prefsHelper!!.firstLaunchKey,
                            true
                        )
                    ) {
                        prefsHelper!!.editor!!.putBoolean(prefsHelper!!.firstLaunchKey, false)
                        prefsHelper!!.editor!!.commit()
                        findViewById<LinearLayout>(R.id.loutHelpSwipe).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.loutHelpSwipe).visibility = View.GONE
                    }
                }
                else -> {}
            }
        }
        // The control center fragment is added on every onCreate with SWIPE_STATUS_BAR as its
        // panel type and the swipe info turned off.
        try {
            val newFragment = ControlCenterFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_NEED_SHOW_SWIPE_INFO", false)
            bundle.putSerializable("CC_PANEL_TYPE", CcPanelType.SWIPE_STATUS_BAR)
            newFragment.arguments = bundle
            supportFragmentManager
                .beginTransaction()
                .add(R.id.controlCenterFrame, newFragment)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Without the permission the notification fragment is not added here; result 2001 in
        // onActivityResult adds it later.
        if (AppGlobals.hasNotificationPermission(this)) setupNotificationFragment()
        AppGlobals.registerNotificationListener(this)

        val helpSwipeHelper = HelpSwipeHelper()
        findViewById<LinearLayout>(R.id.loutHelpSwipe).setOnClickListener(
            HelpSwipeClickListener(
                helpSwipeHelper, this, 0
            )
        )
        val slidingPaneLayout = findViewById<CustomPanelLayout>(R.id.slidingPaneLayout)
        val panelLayoutListener = PanelStateListener(this)
        // Access to the panel's listener list is synchronized on the list itself, so the add
        // cannot interleave with other code that locks it.
        synchronized(slidingPaneLayout.panelSlideListeners) {
            slidingPaneLayout.panelSlideListeners.add(panelLayoutListener)
        }
        slidingPaneLayout.panelLayoutCallback = PanelLayoutCallback(this, 6)
        // A null or zero width from the display metrics falls back to 1080 px before it is passed
        // to the panel.
        var screenWidth = resources?.displayMetrics?.widthPixels
            ?: 1080
        if (screenWidth == 0) screenWidth =
            1080
        slidingPaneLayout.screenWidth = screenWidth
    }

    override fun onResume() {
        super.onResume()

        // Rebinds the current pages, for example after settings changed while the activity was in
        // the background.
        if (pagerAdapter != null) pagerAdapter!!.notifyDataSetChanged()
        if (prefsHelper != null) {
            // Each swipe preference defaults to true, so a fresh install has every gesture
            // enabled.
            AppGlobals.isPanelSwipeEnabled = prefsHelper!!.prefs!!.getBoolean(
                prefsHelper!!.panelSwipeKey, true
            )
            AppGlobals.isStatusBarSwipeEnabled = prefsHelper!!.prefs!!.getBoolean(
                prefsHelper!!.statusBarSwipeKey, true
            )
            AppGlobals.isHomeSwipeEnabled = prefsHelper!!.prefs!!.getBoolean(
                prefsHelper!!.homeSwipeKey, true
            )
            AppGlobals.isNotificationSwipeEnabled = prefsHelper!!.prefs!!.getBoolean(
                prefsHelper!!.notificationSwipeKey, true
            )
            // The panel takes touches if either the panel swipe or the status bar swipe is on, and
            // ignores them only when both are off.
            findViewById<CustomPanelLayout>(R.id.slidingPaneLayout).setTouchEnabled(
                AppGlobals.isPanelSwipeEnabled || AppGlobals.isStatusBarSwipeEnabled
            )
            if (panelController != null) {
                panelController!!.refresh()
            }
            // One-shot flag: it is cleared before the reset, so each request resets the status bar
            // once.
            if (AppGlobals.needsPanelRefresh) {
                AppGlobals.needsPanelRefresh = false
                AppGlobals.resetStatusBar(this, false)
            }
        }
        if (isFirstResume) {
            isFirstResume = false
        }
        paused = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // When both panel and status bar swipes are off, focus changes are ignored and
        // windowFocused is not updated.
        if (AppGlobals.isPanelSwipeEnabled || AppGlobals.isStatusBarSwipeEnabled) {
            windowFocused = hasFocus
            if (!hasFocus) {
                if (handler == null) handler = Handler()
                // The runnable is posted only for a focus loss while not paused; a loss caused by
                // onPause does not post it. A zero delay still defers it to a later pass of the
                // looper.
                if (!windowFocused && !paused) {
                    if (handler != null) {
                        handler!!.postDelayed(WindowFocusRunnable(this), 0L)
                    }
                }
            }
        }
    }

    /**
     * Looks up the fragment in notificationFrame; it returns null if none is attached or if it is
     * another type.
     */
    fun getNotificationFragment(): NotificationFragment? {
        return supportFragmentManager
            .findFragmentById(R.id.notificationFrame) as? NotificationFragment
    }

    fun setupNotificationFragment() {
        try {
            val newFragment = NotificationFragment()
            val bundle = Bundle()
            newFragment.arguments = bundle
            supportFragmentManager
                .beginTransaction()
                .add(R.id.notificationFrame, newFragment)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerPackageReceiver() {
        // Clearing the shared notifications first lets the list request at the end of this method
        // rebuild them from scratch.
        AppGlobals.notifications.clear()
        // Drop a receiver registered earlier so only one stays active
        packageReceiver?.let { unregisterReceiver(it) }
        packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                val data = intent.dataString!!
                // Strips the package: prefix from the data URI, so package:com.x.y becomes
                // com.x.y.
                val packageName = Pattern.compile("package:").matcher(data).replaceAll("")
                if (Intent.ACTION_PACKAGE_REMOVED == action) {
                    // Removals are not handled here; they are rebroadcast as
                    // REMOVED_APP_UPDATE_LIST with the bare package name for any listener.
                    sendBroadcast(
                        Intent("REMOVED_APP_UPDATE_LIST").putExtra(
                            "APP_REMOVED_PACKAGE_NAME",
                            packageName
                        )
                    )
                } else if (Intent.ACTION_PACKAGE_ADDED == action) {
                    loadApps()
                }
            }
        }
        val installFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a package: data URI, and without this scheme the filter would
        // match none of them.
        installFilter.addDataScheme("package")
        registerReceiver(packageReceiver, installFilter)
        // Asks the notification listener service to list its notifications, which refills the list
        // cleared above.
        val listRequest = Intent("com.launcher.ios.iphonex.service.NOTIFICATION_LISTENER_SERVICE")
        listRequest.putExtra("APP_RECEIVER_COMMAND", "APP_RECEIVER_COMMAND_LIST")
        sendBroadcast(listRequest)
    }

    fun loadApps() {
        // A load that is still running leaves no dialog behind when another one starts.
        loadingDialog?.dismiss()
        // The spinner stays visible until the load callback or setupPages dismisses it.
        loadingDialog = ProgressDialog(this)
        loadingDialog!!.setMessage("Loading....")
        loadingDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        loadingDialog!!.show()
        try {
            AppLoadTask(this, object : AppLoadCallback {
                override fun onAppsLoaded(providedApps: List<ApplicationInfoModel>) {
                    // The current item is saved first because setupPages resets it to 1, and it is
                    // restored after the rebuild.
                    val prvPos = findViewById<ViewPager2>(R.id.mainViewPager).currentItem
                    // setupPages reads AppGlobals.allApps rather than the providedApps argument.
                    setupPages()
                    findViewById<ViewPager2>(R.id.mainViewPager).currentItem = prvPos
                    if (loadingDialog != null) loadingDialog!!.dismiss()
                }
            }
            ).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the pager from AppGlobals.allApps. If the list is empty it starts loadApps instead,
     * whose callback calls back into this method.
     */
    fun setupPages() {
        apps.clear()
        apps.addAll(AppGlobals.allApps)
        if (apps.size > 0) {
            // One extra page on each side of the app pages
            val totalPageCount = ceil(apps.size.toDouble() / 20).toInt() + 1 + 1
            pagerAdapter = PagerAdapter(
                this, apps, totalPageCount
            )
            findViewById<ViewPager2>(R.id.mainViewPager).adapter = pagerAdapter
            // The indicator counts only app pages, 3 in the 45-app example; PageChangeListener
            // maps pager position p to dot p - 1.
            findViewById<PageIndicatorView>(R.id.pageIndicatorView).count = totalPageCount - 2
            // Position 1 is the first app page, because position 0 is the left edge page.
            findViewById<ViewPager2>(R.id.mainViewPager).currentItem = 1
            findViewById<ViewPager2>(R.id.mainViewPager).registerOnPageChangeCallback(
                PageChangeListener(
                    totalPageCount,
                    this
                )
            )
            findViewById<ViewPager2>(R.id.mainViewPager).setPageTransformer(
                ZoomOutPageTransformer(0.0f, 0.8f, 0.0f)
            )
            // The default-app row is a four-column grid; it is built only when
            // AppGlobals.defaultApps has entries.
            if (!AppGlobals.defaultApps.isNullOrEmpty()) {
                if (defaultAppAdapter == null) {
                    findViewById<RecyclerView>(R.id.rvDefaultAppList).setLayoutManager(
                        GridLayoutManager(
                            this,
                            4
                        )
                    )
                    defaultAppAdapter = DefaultAppAdapter(
                        this, AppGlobals.defaultApps
                    )
                    findViewById<RecyclerView>(R.id.rvDefaultAppList)
                        .setAdapter(defaultAppAdapter)
                } else {
                    defaultAppAdapter!!.notifyDataSetChanged()
                }
            }

            // Covers rebuilds that did not come through loadApps's callback, such as the first
            // build, if a spinner is still showing.
            if (loadingDialog != null) loadingDialog!!.dismiss()
        } else {
            loadApps()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver exists only once registerPackageReceiver has run (page building or result
        // 2001), so it is unregistered only when it exists.
        if (packageReceiver != null) unregisterReceiver(packageReceiver)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Only an EXPANDED panel is collapsed; any other state is left unchanged.
     */
    fun collapsePanel() {
        val slidingPaneLayout = findViewById<CustomPanelLayout>(R.id.slidingPaneLayout)
        if (slidingPaneLayout.panelState == CustomPanelLayout.PanelState.EXPANDED) {
            slidingPaneLayout.panelState =
                CustomPanelLayout.PanelState.COLLAPSED
        }
    }

    private val hasNavigationBar: Boolean
        get() {
            // Reads the framework's config_showNavigationBar flag. The id is 0 when it does not
            // exist, and the result is then false.
            val showNavBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            return showNavBarId > 0 && resources.getBoolean(showNavBarId)
        }

    /**
     * Returns the navigation bar size in pixels, or 0 on any exception. On API 31 and later it is
     * the bottom navigation bar inset of the current window metrics; before that it is derived
     * from the gap between the display's usable size and its real size.
     */
    private fun navigationBarHeight(): Int {
        try {
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            var realDisplay: Display?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return (windowManager.currentWindowMetrics.windowInsets
                    .getInsets(WindowInsets.Type.navigationBars()).bottom)
            } else {
                try {
                    // On API 30 the display is obtained through a display context for the default
                    // display; on older versions the window manager's default display is used.
                    realDisplay = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val defaultDisplay =
                            (getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
                        createDisplayContext(defaultDisplay!!).display
                    } else {
                        windowManager.defaultDisplay
                    }
                } catch (e: Exception) {
                    windowManager.defaultDisplay
                    e.printStackTrace()
                    realDisplay = null
                }

                val size = Point()
                val realSize = Point()
                realDisplay!!.getSize(size)
                realDisplay.getRealSize(realSize)

                val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
                var statusBarHeight = 0
                if (resId > 0) statusBarHeight = resources.getDimensionPixelSize(resId)

                // A width gap means the bar sits at the side, so that gap is returned directly;
                // for example, real width 2400 and usable width 2232 return 168.
                return if (size.x < realSize.x) {
                    realSize.x - size.x
                } else if (size.y < realSize.y) {
                    (realSize.y - size.y).let {
                        // densityDpi / 160 * 25 is 25 dp in pixels, 75 at 480 dpi. A taller status
                        // bar, for example 96 px, is subtracted from the height gap, so a 168 gap
                        // returns 72.
                        if (statusBarHeight > Math.round(Resources.getSystem().displayMetrics.densityDpi / 160.0f * 25.0f)) {
                            it - statusBarHeight
                        } else {
                            it
                        }
                    }
                } else {
                    0
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }


    /**
     * Toggles the home chrome on page changes: edge pages hide the dots and default apps and
     * switch the background to its blurred form.
     */
    class PageChangeListener(
        private val pageCount: Int,
        private val activity: SimpleLauncherActivity
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Position 0 and position pageCount - 1 are the edge pages added by setupPages; every
            // other position is an app page.
            if (position == 0 || position == pageCount - 1) {
                activity.findViewById<PageIndicatorView>(R.id.pageIndicatorView).visibility =
                    View.GONE
                activity.findViewById<RecyclerView>(R.id.rvDefaultAppList).visibility = View.GONE
                val loutRoot = activity.findViewById<RelativeLayout>(R.id.loutRoot)
                AppGlobals.applyBlur(activity, loutRoot, true, false)
            } else {
                activity.findViewById<PageIndicatorView>(R.id.pageIndicatorView).visibility =
                    View.VISIBLE
                activity.findViewById<RecyclerView>(R.id.rvDefaultAppList).visibility = View.VISIBLE
                // Shifts past the left edge page: pager position 1 selects dot 0.
                activity.findViewById<PageIndicatorView>(R.id.pageIndicatorView).selection = position - 1
                val loutRoot = activity.findViewById<RelativeLayout>(R.id.loutRoot)
                AppGlobals.applyBlur(activity, loutRoot, false, false)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }
    }

    override fun onBackPressed() {
        // The panel is collapsed first; the back press is then handed to the visible page's
        // fragment instead of finishing the activity.
        this.collapsePanel()
        val fragment = supportFragmentManager
            .findFragmentByTag(("f${findViewById<ViewPager2>(R.id.mainViewPager).currentItem}"))
        if (fragment != null && fragment is AppPageFragment) {
            // One back stack entry is popped before the fragment handles the back press itself.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            }
            fragment.handleBackPress(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result 3001 can ask for two things: reloading the app list and reapplying the wallpaper.
        if (requestCode == 3001) {
            if (data != null) {
                if (data.extras != null && data.extras!!.containsKey("IS_NEED_RESET_LIST") && data.getBooleanExtra(
                        "IS_NEED_RESET_LIST", false
                    )
                ) loadApps()
                if (data.extras != null && data.extras!!.containsKey("IS_NEED_APPLY_WALLPAPER") && data.getBooleanExtra(
                        "IS_NEED_APPLY_WALLPAPER", false
                    )
                ) {
                    val position = findViewById<ViewPager2>(R.id.mainViewPager).currentItem
                    // Uses the same edge rule as PageChangeListener: the first and last adapter
                    // positions get the edge-page background.
                    if (position == 0 || position == findViewById<ViewPager2>(R.id.mainViewPager).adapter!!.itemCount - 1) {
                        val loutRoot = findViewById<RelativeLayout>(R.id.loutRoot)
                        AppGlobals.applyBlur(this, loutRoot, true, false)
                    } else {
                        val loutRoot = findViewById<RelativeLayout>(R.id.loutRoot)
                        AppGlobals.applyBlur(this, loutRoot, false, false)
                    }
                }
            }
        } else if (requestCode == 2001) {
            // After result 2001 the notification fragment is added and the package receiver is
            // registered again, which clears AppGlobals.notifications and asks the service to
            // re-list.
            setupNotificationFragment()
            registerPackageReceiver()
        } else {
            // Other request codes go to the superclass, except 9001, which goes to the first
            // stored fragment when one exists.
            if (fragments.isEmpty()) super.onActivityResult(requestCode, resultCode, data)
            else {
                if (requestCode == 9001) fragments[0].onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
                else super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    companion object {
        @JvmField
        var currentActivity: Activity? = null

        // While the panel is shown, gives the control center the blurred wallpaper and the
        // notification page the plain wallpaper; otherwise clears both and brings back the
        // status bar
        @JvmStatic
        fun updatePanelBackgrounds(activity: SimpleLauncherActivity, isPanelVisible: Boolean) {
            // Either fragment may be absent, for example the notification fragment before
            // permission is granted, so each block runs only when its fragment is found.
            val controlCenterFragment = activity.supportFragmentManager
                .findFragmentById(R.id.controlCenterFrame) as? ControlCenterFragment
            if (controlCenterFragment != null) {
                if (!isPanelVisible) {
                    controlCenterFragment.rootView!!.findViewById<RelativeLayout>(R.id.loutRoot).background =
                        ColorDrawable(
                            controlCenterFragment.requireActivity().resources
                                .getColor(android.R.color.transparent)
                        )
                } else {
                    val loutRoot = controlCenterFragment.rootView!!.findViewById<RelativeLayout>(R.id.loutRoot)
                    AppGlobals.applyBlur(controlCenterFragment.activity, loutRoot, true, false)
                }
            }
            val notificationFragment = activity.getNotificationFragment()
            if (notificationFragment != null) {
                if (!isPanelVisible) {
                    notificationFragment.rootView!!.findViewById<LinearLayout>(R.id.loutSwipeInfo).visibility =
                        View.INVISIBLE
                    notificationFragment.rootView!!.findViewById<RelativeLayout>(R.id.loutRoot).background =
                        ColorDrawable(
                            notificationFragment.requireActivity().resources
                                .getColor(android.R.color.transparent)
                        )
                } else {
                    notificationFragment.rootView!!.findViewById<LinearLayout>(R.id.loutSwipeInfo).visibility =
                        View.VISIBLE
                    val loutRoot = notificationFragment.rootView!!.findViewById<RelativeLayout>(R.id.loutRoot)
                    AppGlobals.applyBlur(notificationFragment.requireActivity(), loutRoot, false, false)
                }
            }
            // The main status bar is hidden while the panel is visible and shown again when it
            // closes.
            if (!isPanelVisible) {
                activity.findViewById<View>(R.id.loutMainStatusBar).visibility = View.VISIBLE
            } else {
                activity.findViewById<View>(R.id.loutMainStatusBar).visibility = View.GONE
            }
        }
    }
}
