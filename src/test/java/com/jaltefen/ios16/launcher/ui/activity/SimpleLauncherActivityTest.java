package com.jaltefen.ios16.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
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
import android.view.WindowManager;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltefen.ios16.launcher.service.AppNotificationListenerService;
import com.jaltefen.ios16.launcher.ui.view.panelslidelayout.CustomPanelLayout;
import com.pelvatia.ioslauncherpro.R;
import com.rd.PageIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import core.AppGlobals;
import core.PrefsHelper;
import fragments.ControlCenterFragment;
import startup.StartupLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleLauncherActivityTest {

    private Application app;
    private ActivityController<SimpleLauncherActivity> controller;

    @Before
    public void setUp() {
        app = LauncherTestApps.reset();
        for (int i = 0; i < 25; i++) LauncherTestApps.install("com.example.app" + (char) ('a' + i), "App " + (char) ('A' + i));
    }

    /** Starts the home as Android does; loaded: the splash has loaded the apps before. */
    private SimpleLauncherActivity start(boolean loaded) {
        if (loaded) new StartupLoader(app).load(apps -> { });
        idle();
        controller = Robolectric.buildActivity(SimpleLauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView page(SimpleLauncherActivity activity, int position) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static void drag(View view, float x, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static int wallpaperPixel(SimpleLauncherActivity activity) {
        return ((BitmapDrawable) activity.findViewById(R.id.loutRoot).getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void startIsFullScreenBelowTheStatusBarOnTheChosenWallpaper() {
        new PrefsHelper(app).saveWallpaperPosition(1);
        SimpleLauncherActivity activity = start(true);

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        int statusBar = app.getResources().getDimensionPixelSize(app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, ((ViewGroupMargin) () -> activity.findViewById(R.id.loutViewPager)).top());
        assertEquals(0xFF6E1C4F, wallpaperPixel(activity));
        ViewPager2 pager = activity.findViewById(R.id.mainViewPager);
        pager.setCurrentItem(0, false);
        idle();
        assertNotEquals(0xFF6E1C4F, wallpaperPixel(activity));
    }

    private interface ViewGroupMargin {
        View view();

        default int top() {
            return ((android.view.ViewGroup.MarginLayoutParams) view().getLayoutParams()).topMargin;
        }
    }

    @Test
    public void appsFillPagesOfTwentyWithDotsAndDockAndATapOpensTheApp() {
        SimpleLauncherActivity activity = start(true);
        ViewPager2 pager = activity.findViewById(R.id.mainViewPager);
        PageIndicatorView dots = activity.findViewById(R.id.pageIndicatorView);
        RecyclerView dock = activity.findViewById(R.id.rvDefaultAppList);

        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, dots.getCount());
        assertEquals(4, dock.getAdapter().getItemCount());
        assertEquals(20, page(activity, 1).getAdapter().getItemCount());
        page(activity, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("com.example.appb.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(2, false);
        idle();
        assertEquals(1, dots.getSelection());
        pager.setCurrentItem(3, false);
        idle();
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.GONE, dock.getVisibility());
    }

    @Test
    public void withNoAppsYetTheyLoadBehindADialog() {
        SimpleLauncherActivity activity = start(false);

        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, ((ViewPager2) activity.findViewById(R.id.mainViewPager)).getAdapter().getItemCount());
    }

    @Test
    public void helpShowsOnTheFirstLaunchOnlyAndATapHidesIt() {
        SimpleLauncherActivity activity = start(true);
        View help = activity.findViewById(R.id.loutHelpSwipe);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());

        assertEquals(View.GONE, start(true).findViewById(R.id.loutHelpSwipe).getVisibility());
    }

    @Test
    public void removedPackageLeavesItsPageAndAnInstallReloads() {
        AppGlobals.notificationCounts.add(AppGlobals.Companion.createNotificationEntry(LauncherTestApps.notification("com.example.appc", 1), 1));
        SimpleLauncherActivity activity = start(true);
        assertTrue(AppGlobals.notificationCounts.isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "APP_RECEIVER_COMMAND_LIST".equals(intent.getStringExtra("APP_RECEIVER_COMMAND"))));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.appa")));
        idle();
        assertEquals(19, page(activity, 1).getAdapter().getItemCount());

        ShadowDialog.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void panelsSlideByTouchAndTheNotificationPanelListsThePosted() {
        LauncherTestApps.grantAll(app);
        SimpleLauncherActivity activity = start(true);
        CustomPanelLayout panel = activity.findViewById(R.id.slidingPaneLayout);
        ControlCenterFragment controlCenter = (ControlCenterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.controlCenterFrame);
        assertFalse(controlCenter.requireArguments().getBoolean("IS_NEED_SHOW_SWIPE_INFO", true));

        drag(panel, panel.getWidth() - 10, 5, 200);
        assertEquals(CustomPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controlCenterFrame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loutMainStatusBar).getVisibility());
        drag(panel, 100, 300, 50);
        assertEquals(CustomPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loutMainStatusBar).getVisibility());

        Robolectric.buildService(AppNotificationListenerService.class).create().get().onNotificationPosted(LauncherTestApps.notification("com.example.appc", 7));
        idle();
        drag(panel, 10, 5, 200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notificationFrame).getVisibility());
        ListView list = activity.findViewById(R.id.lvNotifications);
        assertEquals("Anna: Hello", list.getAdapter().getItem(0));

        activity.onWindowFocusChanged(false);
        idle();
        assertEquals(CustomPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        PrefsHelper prefs = new PrefsHelper(app);
        prefs.editor.putBoolean(prefs.panelSwipeKey, false).putBoolean(prefs.statusBarSwipeKey, false).commit();
        controller.pause().resume();
        drag(panel, panel.getWidth() - 10, 5, 200);
        assertEquals(CustomPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
    }

    @Test
    public void backCollapsesThePanelAndGoesToTheFirstPageAndResultsAreHandled() {
        SimpleLauncherActivity activity = start(true);
        CustomPanelLayout panel = activity.findViewById(R.id.slidingPaneLayout);
        ViewPager2 pager = activity.findViewById(R.id.mainViewPager);
        pager.setCurrentItem(2, false);
        idle();
        drag(panel, panel.getWidth() - 10, 5, 200);

        activity.onBackPressed();
        idle();
        assertEquals(CustomPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        pager.setCurrentItem(2, false);
        idle();
        RecyclerView last = page(activity, 2);
        last.findViewHolderForAdapterPosition(last.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LauncherSettingsActivity.class.getName(), settings.getComponent().getClassName());
        ShadowDialog.reset();
        shadowOf(activity).receiveResult(settings, -1, new Intent().putExtra("IS_NEED_RESET_LIST", true));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        LauncherTestApps.grantAll(app);
        assertTrue(activity.getNotificationFragment() == null);
        activity.onActivityResult(2001, -1, null);
        idle();
        assertTrue(activity.getNotificationFragment() != null);
    }
}
