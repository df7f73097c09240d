/*
 * Robolectric tests of the home screen SimpleLauncherActivity, with native graphics so wallpaper
 * bitmaps hold real pixels. They cover the pager pages and dots, the dock, the first-launch help,
 * package removal and install broadcasts, the sliding control and notification panels, back
 * handling and results returned from settings. setUp installs the apps, and start either loads
 * them through StartupLoader first or leaves loading to the activity. Helpers find pages by
 * fragment tag and fake swipes with raw touch events.
 */
package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.*;
import static com.jaltefen.ios16.launcher.ui.view.panelslidelayout.CustomPanelLayout.PanelState.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltefen.ios16.launcher.service.AppNotificationListenerService;
import com.jaltefen.ios16.launcher.ui.view.panelslidelayout.CustomPanelLayout;
import com.pelvatia.ioslauncherpro.R;
import com.rd.PageIndicatorView;

import org.junit.Before;
import com.pelvatia.ioslauncherpro.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import core.AppGlobals;
import core.PrefsHelper;
import startup.StartupLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleLauncherActivityTest {

    private Application app;
    private ActivityController<SimpleLauncherActivity> controller;
    private SimpleLauncherActivity home;

    @Before
    public void setUp() {
        app = LauncherTestApps.reset();
        // The bound 'z' is excluded, so 25 apps are installed, com.example.appa through
        // com.example.appy.
        for (char c = 'a'; c < 'z'; c++) HomeTestSupport.installApp("com.example.app" + c, "App " + c);
    }

    private void start(boolean loaded) {
        // With loaded true the apps are read into AppGlobals before the activity starts, and the
        // empty callback is enough because only that side effect is needed. With false the
        // activity must load them itself.
        if (loaded) new StartupLoader(app).load(apps -> { });
        idle();
        // A MAIN intent with CATEGORY_HOME starts the activity as the home screen. The idles
        // before and after run the loader's posted work and the activity's.
        controller = Robolectric.buildActivity(SimpleLauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        idle();
        home = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private RecyclerView page(int position) {
        // The lookup relies on ViewPager2 tagging each page fragment "f" plus its item id, which
        // equals the position by default. It also relies on the page fragment's root view being
        // the app grid.
        return (RecyclerView) home.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Sends a down and one move 50 ms later at the same x, with no up event, and returns the panel
     * state right after the move. From the top edge, x 300 opens the control center and x 10 opens
     * the notification panel.
     */
    private CustomPanelLayout.PanelState drag(float x, float fromY, float toY) {
        CustomPanelLayout panel = view(R.id.slidingPaneLayout);
        long time = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        return panel.getPanelState();
    }

    private int wallpaperPixel() {
        // Only the top-left pixel of the root background bitmap is compared, which is enough to
        // tell the wallpapers apart.
        return ((BitmapDrawable) view(R.id.loutRoot).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startIsFullScreenBelowTheStatusBarOnTheChosenWallpaper() {
        new PrefsHelper(app).saveWallpaperPosition(1);
        start(true);
        // Wallpaper position 1 must give a top-left pixel of 0xFF6E1C4F on the opening page. Page
        // 0 must show a different background.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // A positive top margin keeps the pages below the status bar while the window is full
        // screen.
        assertTrue(((ViewGroup.MarginLayoutParams) view(R.id.loutViewPager).getLayoutParams()).topMargin > 0);
        assertEquals(0xFF6E1C4F, wallpaperPixel());
        ((ViewPager2) view(R.id.mainViewPager)).setCurrentItem(0, false);
        idle();
        assertNotEquals(0xFF6E1C4F, wallpaperPixel());
    }

    @Test
    public void appsFillPagesOfTwentyWithDotsAndDockAndATapOpensTheApp() {
        start(true);
        ViewPager2 pager = view(R.id.mainViewPager);
        PageIndicatorView dots = view(R.id.pageIndicatorView);
        // The four pager items are page 0, two app pages shown as two dots, and a last page that
        // hides the dots and the dock. The pager opens on item 1, the first app page with 20 apps,
        // and dot selection is the item minus one.
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, dots.getCount());
        assertEquals(4, ((RecyclerView) view(R.id.rvDefaultAppList)).getAdapter().getItemCount());
        assertEquals(20, page(1).getAdapter().getItemCount());
        // Row 1 of the first app page launches com.example.appb.Main.
        tap(page(1), 1);
        assertEquals("com.example.appb.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(1, dots.getSelection());
        pager.setCurrentItem(3, false);
        idle();
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.GONE, view(R.id.rvDefaultAppList).getVisibility());
        // Clearing allApps and starting without the loader checks that the activity loads the apps
        // on its own. Its dialog must be closed once the looper is idle, and the same four items
        // must appear.
        AppGlobals.allApps.clear();
        start(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, ((ViewPager2) view(R.id.mainViewPager)).getAdapter().getItemCount());
    }

    @Test
    public void helpShowsOnTheFirstLaunchOnlyAndATapHidesIt() {
        start(true);
        assertEquals(View.VISIBLE, view(R.id.loutHelpSwipe).getVisibility());
        view(R.id.loutHelpSwipe).performClick();
        assertEquals(View.GONE, view(R.id.loutHelpSwipe).getVisibility());
        start(true);
        assertEquals(View.GONE, view(R.id.loutHelpSwipe).getVisibility());
    }

    @Test
    public void removedPackageLeavesItsPageAndAnInstallReloads() {
        // A notification posted before start must be cleared on start. The activity must also
        // broadcast the LIST command, so the listener reports the current notifications again.
        AppGlobals.notifications.add(AppGlobals.Companion.createNotificationEntry(LauncherTestApps.notification("com.example.appc", 1), 1));
        start(true);
        assertTrue(AppGlobals.notifications.isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "APP_RECEIVER_COMMAND_LIST".equals(intent.getStringExtra("APP_RECEIVER_COMMAND"))));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.appa")));
        idle();
        // Removing appa takes the first page from 20 apps to 19 and the dock from 4 to 3.
        assertEquals(19, page(1).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) view(R.id.rvDefaultAppList)).getAdapter().getItemCount());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        idle();
        // An added package makes the activity reload the whole list behind a ProgressDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void panelsSlideByTouchAndTheNotificationPanelListsThePosted() {
        LauncherTestApps.grantAll(app);
        start(true);
        // A drag down from y 5 at x 300 expands the control center and hides the main status bar.
        // A drag up from y 300 collapses it.
        assertEquals(EXPANDED, drag(300, 5, 200));
        assertEquals(View.VISIBLE, view(R.id.controlCenterFrame).getVisibility());
        assertEquals(View.GONE, view(R.id.loutMainStatusBar).getVisibility());
        assertEquals(COLLAPSED, drag(100, 300, 50));
        // The posted notification reaches the panel list as "Anna: Hello", the title and text from
        // LauncherTestApps.notification joined by a colon.
        Robolectric.buildService(AppNotificationListenerService.class).create().get()
                .onNotificationPosted(LauncherTestApps.notification("com.example.appc", 7));
        idle();
        drag(10, 5, 200);
        assertEquals(View.VISIBLE, view(R.id.notificationFrame).getVisibility());
        assertEquals("Anna: Hello", ((ListView) view(R.id.lvNotifications)).getAdapter().getItem(0));
        // Losing window focus collapses the open panel, so a drag that does not move finds it
        // COLLAPSED.
        home.onWindowFocusChanged(false);
        idle();
        assertEquals(COLLAPSED, drag(100, 300, 300));
        PrefsHelper prefs = new PrefsHelper(app);
        // With the panel and status-bar swipe preferences off, pause and resume pick up the
        // change. The drag that opened the control center earlier now leaves it collapsed.
        prefs.editor.putBoolean(prefs.panelSwipeKey, false).putBoolean(prefs.statusBarSwipeKey, false).commit();
        controller.pause().resume();
        assertEquals(COLLAPSED, drag(300, 5, 200));
    }

    @Test
    public void backCollapsesThePanelAndGoesToTheFirstPageAndResultsAreHandled() {
        start(true);
        ViewPager2 pager = view(R.id.mainViewPager);
        pager.setCurrentItem(2, false);
        idle();
        drag(300, 5, 200);
        // Back with a panel open collapses it and returns the pager from item 2 to item 1.
        home.onBackPressed();
        idle();
        assertEquals(COLLAPSED, drag(100, 300, 300));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        idle();
        // The last row of page 2 opens the settings screen for a result.
        tap(page(2), page(2).getAdapter().getItemCount() - 1);
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.editor.putStringSet(prefs.hiddenAppsKey, java.util.Set.of("com.example.appa.Main", "com.example.appb.Main")).commit();
        // Hiding appa and appb, then returning RESULT_OK with IS_NEED_RESET_LIST, reloads the apps
        // behind a ProgressDialog. Afterwards the dock still holds four apps and starts with appc.
        shadowOf(home).receiveResult(settings, -1, new Intent().putExtra("IS_NEED_RESET_LIST", true));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        idle();
        RecyclerView dock = view(R.id.rvDefaultAppList);
        assertEquals(4, dock.getAdapter().getItemCount());
        tap(dock, 0);
        assertEquals("com.example.appc.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        LauncherTestApps.grantAll(app);
        // Request code 2001 with notification access granted must create the notification
        // fragment.
        home.onActivityResult(2001, -1, null);
        idle();
        assertNotNull(home.getNotificationFragment());
    }
}
