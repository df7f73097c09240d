/*
 * Builds and runs the launcher's home screen. onCreate measures the screen and derives the cell
 * size, row count and paddings from it. It then builds the pagers, dock, page indicator, widget
 * page, folder overlay and edit buttons in code. Last, populateDesktop fills them from the
 * HomeStore tables and registers every drag listener it creates as a drop target. Much of the
 * state is static, so other classes reach the live activity through LauncherAct.instance.
 * clockTicker reschedules itself on uiHandler and pushes clock and system-toggle changes to the
 * WidgetUpdater; onResume starts it and onPause removes it. Secondary screens live as codes in
 * screenStack and are rebuilt into fragmentHolder by popScreen. Back and Home work through a fixed
 * order of resets, and onResume also compares installed launcher activities with the loaded app
 * list and chooses between the terms sheet and the rating dialog.
 */
package com.pelvatia.ioslauncherpro;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.AppEntry;

import blacklist.BlacklistApplyListener;
import blacklist.BlacklistClearListener;
import blacklist.BlacklistConfig;
import blacklist.BlacklistPanel;

import colors.ColorScheme;

import com.pelvatia.ioslauncherpro.util.ContainerType;
import com.pelvatia.ioslauncherpro.util.ItemVisibility;

import core.AppInfo;
import core.AppLoader;
import core.DeviceUtils;
import core.HomeStore;
import core.Prefs;
import core.Startup;
import core.Utils;
import core.WidgetUpdater;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import dialogs.ContinueClickListener;
import dialogs.DialogBackgroundClickListener;
import dialogs.PrivacyPolicyClickListener;
import dialogs.RateClickListener;
import dialogs.RatingStarsClickListener;
import dialogs.RemindLaterClickListener;
import dialogs.TermsClickListener;

import folder.FolderTitleCancelListener;
import folder.FolderTitleLongClickListener;
import folder.FolderView;

import home.ActivityResultHandler;
import home.AddWidgetButton;
import home.AppIconView;
import home.AppsChangedListener;
import home.BottomBarDragListener;
import home.ClockAlignment;
import home.DesktopContainer;
import home.DesktopDragListener;
import home.DesktopPageChangeListener;
import home.DockDragListener;
import home.DoneButton;
import home.DragController;
import home.EditButtonClickListener;
import home.FolderDragListener;
import home.FolderPageIndicator;
import home.LeftEdgeDragListener;
import home.PageIndicator;
import home.PageIndicatorDragListener;
import home.ParentPageChangeListener;
import home.RightEdgeDragListener;
import home.SearchBarClickListener;
import home.TopBarDragListener;
import home.TrashZoneDragListener;
import home.WidgetDragListener;
import home.WidgetPageScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.TimeZone;
import java.util.UUID;

import model.DragItem;

import overlay.Overlay;
import overlay.OverlayView;

import schemes.SchemeFactory;

import session.Session;

import settings.SettingsScreen;

import state.LauncherState;

import themes.ThemeScreen;

import wallpapers.WallpaperScreen;

import widgets.WidgetCategoryScreen;
import widgets.WidgetGrid;

import worldclock.ClockCity;
import worldclock.ClockDatabase;

public class LauncherAct extends AppCompatActivity implements Desktop.EditModeListener {
    /**
     * onCreate sets this before anything else runs, and the ticker, the click listeners, the edit
     * mode methods and restartActivity all reach the current activity through it, so a newly
     * created activity replaces it for all of them.
     */
    public static LauncherAct instance;
    /**
     * Both are computed in onCreate: margin is 8 % of the screen width, 86 px on a 1080 px wide
     * screen, and rowCount is the number of icon rows that fit on one desktop page.
     */
    public static int rowCount, margin;
    /**
     * Taken from the Session in onCreate; populateDesktop reads the home and widget tables through
     * it, and exitEditMode saves moved widgets through it.
     */
    public static HomeStore homeStore;
    public static WidgetUpdater updateManager;
    /**
     * The container that popScreen and onNewIntent clear and refill with secondary screens.
     */
    public static RelativeLayout fragmentHolder;
    /**
     * Last clock fields seen by clockTicker, compared on each run so that only the minute, hour or
     * day update that actually changed is sent.
     */
    public static int lastMinute, lastHour, lastDay;
    /**
     * The values last pushed to updateManager for each system toggle; the next line holds the
     * latest poll, which is refreshed only on every fifth run of the ticker.
     */
    public static boolean lastDarkMode, lastWifiEnabled, lastBluetoothEnabled, lastAirplaneModeOn;
    public static boolean darkModeEnabled, wifiEnabled, bluetoothEnabled, airplaneModeOn;
    /**
     * Created when the class loads; clockTicker posts itself here, and onPause removes it again by
     * reference, so the same Runnable object must be used for both.
     */
    public static final Handler uiHandler = new Handler();
    /**
     * Counts runs since the last poll of dark mode, Wi-Fi, Bluetooth and airplane mode; the UI
     * runnable sets it back to 0 after it handles a poll.
     */
    public static int tickCounter = 0;

    /**
     * Codes of the open secondary screens with the top one last; popScreen knows SETTING,
     * WIDGET_CATEGORY, WALLPAPER and THEME.
     */
    public static final Stack<String> screenStack = new Stack<>();
    /**
     * Loaded once in onCreate and passed to the desktop pages, the dock, the widget grid and the
     * folder overlay, so all of them share the same animation objects.
     */
    public Animation wobbleIcon, wobbleWidget, wobbleWidgetFull;
    /**
     * Buttons in the top corners of the item option view. enableEditMode shows them and
     * exitEditMode hides them, and onBackPressed treats a visible doneButton as a sign that edit
     * mode is on.
     */
    public View widgetAddButton;
    public View doneButton;
    public RelativeLayout editOverlay;
    /**
     * Screen metrics read once in onCreate; the layout math there and the sizes of the dialogs
     * depend on them.
     */
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;
    public int navBarHeight;
    /**
     * Top and bottom padding of each desktop page, set in onCreate from the height left below the
     * icon rows.
     */
    public int pagePaddingTop, pagePaddingBottom;
    /**
     * The paged desktop, the four-column dock and the widget grid on the page below the search
     * bar; populateDesktop fills all three.
     */
    public Desktop pages;
    public Dock dock;
    public WidgetGrid widgetGrid;

    public PageIndicator pageIndicator;
    /**
     * Top positions of the page indicator and the dock in pixels, taken from the layout math in
     * onCreate.
     */
    public int pageIndicatorY;
    public float dockY;
    public RelativeLayout bottomBar;
    /**
     * The shared folder view; its isOpen flag decides how edit mode, Back and Home treat an open
     * folder.
     */
    public FolderView folderOverlay;
    public RelativeLayout trashZone;
    /**
     * Set by onBackPressed while it works through its resets, and set back to false before that
     * method returns.
     */
    public boolean handled = false;
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * An overlay screen that gets the first chance at Back and Home; popScreen clears it.
     */
    public Overlay currentOverlay;
    /**
     * Edge strips on the left and right of the desktop. They start fully transparent and are
     * handed to the edge drag listeners.
     */
    public View newPageLeft;
    public View newPageRight;
    /**
     * The factory is created with 1, and the colour scheme is built from the scheme name saved in
     * preferences.
     */
    public ColorScheme colorScheme;
    public SchemeFactory factory;
    public DragItem draggedItem;
    /**
     * Reused by onResume to hold the activityName##packageName keys of apps that are no longer
     * installed.
     */
    public ArrayList<String> pendingPackages;
    /**
     * Changed by the window attach and detach callbacks; while it is true, clockTicker returns at
     * once and does not reschedule itself.
     */
    public boolean detached = false;
    // Runs every second to refresh the clock and status widgets
    public final Runnable clockTicker = new Runnable() {
        // Flags for one run only: run resets them at its start, and the runnable it posts to the
        // UI thread reads them.
        public boolean minuteChanged;
        public boolean hourChanged;
        public boolean dateChanged;

        @Override
        public void run() {
            // Returning here also skips the postAtTime call at the end of run, so the chain of
            // ticks stops until onResume calls run again.
            if (detached) return;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int currentMinute = cal.get(Calendar.MINUTE);
            minuteChanged = false;
            dateChanged = false;
            hourChanged = false;

            if (currentMinute != lastMinute) {
                lastMinute = currentMinute;
                minuteChanged = true;
                int currentHour = cal.get(Calendar.HOUR_OF_DAY);
                int date = 0;
                if (lastHour != currentHour) {
                    lastHour = currentHour;
                    hourChanged = true;
                    date = cal.get(Calendar.DATE);
                }
                if (lastDay != date) {
                    lastDay = date;
                    dateChanged = true;
                }
            }
            // Only every fifth run polls the system toggles; the counter is set back to 0 inside
            // the posted runnable, after the poll has been handled.
            tickCounter++;
            if (tickCounter >= 5) {
                darkModeEnabled = Utils.isDarkModeEnabled(instance);
                wifiEnabled = Utils.isWifiEnabled(instance);
                bluetoothEnabled = Utils.isBluetoothEnabled();
                airplaneModeOn = Utils.isAirplaneModeOn(instance);
            }
            if (minuteChanged || hourChanged || dateChanged || tickCounter >= 5) {
                // Widget updates change views, so they are posted to the UI thread, and nothing is
                // posted at all when no clock field changed and no poll is due.
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (minuteChanged) {
                            updateManager.updateMinute();
                        }
                        if (hourChanged) {
                            updateManager.updateHour();
                            updateManager.updateHourWidgets();
                        }
                        if (dateChanged) {
                            updateManager.updateDay();
                            updateManager.updateDayWidgets();
                        }
                        if (tickCounter >= 5) {
                            tickCounter = 0;

                            // The two values differ, so negating lastDarkMode makes it equal to
                            // darkModeEnabled: last false and current true flips it to true and
                            // pushes setDarkMode(true). The Wi-Fi, Bluetooth and airplane checks
                            // below follow the same pattern.
                            if (lastDarkMode != darkModeEnabled) {
                                lastDarkMode = !lastDarkMode;
                                updateManager.setDarkMode(lastDarkMode);
                            }
                            if (lastWifiEnabled != wifiEnabled) {
                                lastWifiEnabled = !lastWifiEnabled;
                                updateManager.setWifiEnabled(lastWifiEnabled);
                            }
                            if (lastBluetoothEnabled != bluetoothEnabled) {
                                lastBluetoothEnabled = !lastBluetoothEnabled;
                                updateManager.setBluetoothEnabled(lastBluetoothEnabled);
                            }
                            if (lastAirplaneModeOn != airplaneModeOn) {
                                lastAirplaneModeOn = !lastAirplaneModeOn;
                                updateManager.setAirplaneModeOn(lastAirplaneModeOn);
                            }
                            // refreshStatus is called on every poll, even when none of the four
                            // toggles changed.
                            updateManager.refreshStatus();
                        }
                    }
                });
            }

            // The next run is scheduled on the uptime clock that postAtTime uses, at the time
            // ClockAlignment.nextTick returns for the current uptime and the two 1000 ms values.
            long uptimeMillis = SystemClock.uptimeMillis();
            uiHandler.postAtTime(LauncherAct.this.clockTicker,
                    ClockAlignment.nextTick(uptimeMillis, 1000L, 1000L, uptimeMillis));
        }
    };

    /**
     * Called once, at the end of onCreate, after every view it reads has been created. It fills
     * the desktop pages, the dock and the widget grid from homeStore, registers for app changes,
     * and then creates and registers the drop targets. Pages use 4 columns and rowCount rows, the
     * dock is 4 by 1, and the widget grid has 4 columns and as many rows as its lowest widget
     * needs.
     */
    private void populateDesktop() {

        // The indicator is attached before the adapter is set, so the block below finds it and
        // links it to the pager.
        pages.setPageIndicator(pageIndicator);

        // An empty store means there is no saved layout, so a default layout is written first and
        // then read back below like any other.
        if (homeStore.getPages().size() == 0) {
            Utils.createDefaultLayout(this, this,
                    colorScheme, Session.prefs());
        }

        Desktop desktop = this.pages;
        int rows = rowCount;
        // The adapter is both stored in pagesAdapter and set on the pager; it gets the row count,
        // 4 columns, half the margin, both page paddings and the three wobble animations.
        desktop.setAdapter(desktop.pagesAdapter = desktop.new PagesAdapter(desktop, rows, 4, margin / 2,
                pagePaddingTop, pagePaddingBottom, wobbleIcon, wobbleWidget, wobbleWidgetFull));
        PageIndicator indicator = desktop.pageIndicator;
        if (indicator != null) {
            indicator.setViewPager(desktop);
        }

        List<List<DragItem>> pageItems = homeStore.getPages();
        for (int i = 0; i < pageItems.size(); i++) {
            List<DragItem> pageItemList = pageItems.get(i);
            // Each stored page adds one pager page whose layout is emptied before items go in, so
            // pager page i holds exactly the items of store page i.
            desktop.addPage();
            desktop.pageLayouts.get(i).removeAllViews();
            int j = 0;
            while (j < pageItemList.size()) {
                DragItem item = pageItemList.get(j);
                j++;

                // Items that don't fit the grid are skipped, not clipped. With 6 rows, an item at
                // cellY 5 with spanV 2 reaches 7 and is left out.
                if (item.cellX + item.spanH > 4 || item.cellY + item.spanV > rows)
                    continue;

                desktop.addItem(item, i);
            }
        }

        // The desktop always opens on its first page.
        desktop.setCurrentItem(0);

        desktop.addOnPageChangeListener(new DesktopPageChangeListener(desktop));

        Dock dock = this.dock;

        dock.setGridSize(4, 1);

        ArrayList<DragItem> dockItems = new ArrayList<>();
        // Reads every row of the home table and keeps only the visible dock rows. readItem parses
        // the row the cursor points at, so it has to run inside the loop before moveToNext.
        Cursor cursor = homeStore.db.rawQuery("SELECT * FROM home", null);
        if (cursor.moveToFirst()) {
            int locationIndex = cursor.getColumnIndex("location");
            int stateIndex = cursor.getColumnIndex("state");
            do {
                String location = cursor.getString(locationIndex);
                String state = cursor.getString(stateIndex);
                if ("Dock".equals(location) && "Visible".equals(state)) {
                    dockItems.add(homeStore.readItem(cursor));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        dock.removeAllViews();
        for (DragItem item : dockItems) {
            // Dock items that fall outside the single row of four cells are skipped.
            if (item.cellX + item.spanH > 4 || item.cellY + item.spanV > 1) continue;
            dock.addItem(item, 0);
        }

        dock.measure(dock.getMeasuredWidth() - 100, dock.getMeasuredHeight() - 50);

        WidgetGrid gridLayout = this.widgetGrid;

        ArrayList<DragItem> widgetItems = new ArrayList<>();

        // h ends up as the number of rows the widgets need, and lowest is the widget whose bottom
        // edge is furthest down.
        int h = 0, gridRows;
        DragItem lowest = null;

        Cursor widgetCursor = homeStore.db.rawQuery("SELECT * FROM widget", null);
        if (widgetCursor.moveToFirst()) {
            int locationIndex = widgetCursor.getColumnIndex("location");
            int stateIndex = widgetCursor.getColumnIndex("state");
            do {
                String location = widgetCursor.getString(locationIndex);
                String state = widgetCursor.getString(stateIndex);
                if ("Widget".equals(location) && "Visible".equals(state)) {
                    widgetItems.add(homeStore.readItem(widgetCursor));
                }
            } while (widgetCursor.moveToNext());
        }
        widgetCursor.close();

        // An item replaces lowest only when its bottom, cellY + spanV, lies below the bottom of
        // the current one, so on a tie the earlier widget is kept. Widgets at row 0 with span 2
        // and at row 3 with span 1 pick the second one, with its bottom at 4.
        for (DragItem item : widgetItems) {
            if (lowest == null || h + lowest.spanV < item.cellY + item.spanV) {
                h = item.cellY;
                lowest = item;
            }
        }

        // The grid height follows the widget that ends lowest, taking its cellY plus its spanV,
        // with minRows as the floor. Widgets at row 1 (span 2) and row 4 (span 3) give 4 + 3 = 7
        // rows if minRows is 6, so the height becomes 7 × rowHeight.
        h = h + (lowest != null ? lowest.spanV : 0);
        if (h > gridLayout.minRows) {
            gridRows = h;
            gridLayout.getLayoutParams().height = (h) * gridLayout.rowHeight;

        } else {
            gridRows = gridLayout.minRows;
            gridLayout.getLayoutParams().height = gridRows * gridLayout.rowHeight;

        }

        gridLayout.setGridSize(4, gridRows);

        gridLayout.removeAllViews();
        // Widgets are placed only after setGridSize, so the bounds check uses the final row count.
        for (DragItem item : widgetItems) {
            if (item.cellX + item.spanH > 4 || item.cellY + item.spanV > gridRows) continue;
            gridLayout.addItem(item, 0);
        }

        gridLayout.measure(gridLayout.getMeasuredWidth() - 100, gridLayout.getMeasuredHeight() - 50);

        // Registers this activity with the shared loader and reloads it; onDestroy removes this
        // activity's listener again.
        AppLoader appLoader = Session.appLoader();
        appLoader.listeners.add(new AppsChangedListener(this));
        AppLoader.getInstance(this).reload();


        // One DragController holds a listener for each drop area. All of them share the folder and
        // the widget grid, and the edge and trash listeners also share one Handler.
        DragController controller = new DragController();
        ItemOptionView itemOptionView = getItemOptionView();
        FolderView folder = this.folderOverlay;
        WidgetGrid widgetGrid = this.widgetGrid;
        RelativeLayout trashZone = this.trashZone;
        RelativeLayout editOverlay = this.editOverlay;
        RelativeLayout bottomBar = this.bottomBar;
        Handler handler = new Handler();

        controller.rightEdgeListener = new RightEdgeDragListener(controller, this, handler, newPageRight, folder, widgetGrid);

        controller.leftEdgeListener = new LeftEdgeDragListener(controller, this, handler, newPageLeft, folder, widgetGrid);

        controller.desktopListener = new DesktopDragListener(controller, this, folder, widgetGrid, itemOptionView);

        controller.dockListener = new DockDragListener(controller, this, folder, widgetGrid, itemOptionView);

        controller.folderListener = new FolderDragListener(controller, folder, this, widgetGrid, itemOptionView);

        controller.widgetListener = new WidgetDragListener(controller, widgetGrid, this, itemOptionView, folder);

        controller.indicatorListener = new PageIndicatorDragListener(controller, pageIndicator, this, folder, widgetGrid);

        controller.topBarListener = new TopBarDragListener(controller, editOverlay, this, folder, widgetGrid);

        controller.bottomBarListener = new BottomBarDragListener(controller, bottomBar, this, folder, widgetGrid);

        // Each listener is registered as a drop target on the item option view. The trash listener
        // is registered last and is not stored in the controller.
        itemOptionView.registerDropTarget(controller.leftEdgeListener);

        itemOptionView.registerDropTarget(controller.rightEdgeListener);
        itemOptionView.registerDropTarget(controller.desktopListener);
        itemOptionView.registerDropTarget(controller.dockListener);
        itemOptionView.registerDropTarget(controller.folderListener);
        itemOptionView.registerDropTarget(controller.widgetListener);
        itemOptionView.registerDropTarget(controller.indicatorListener);
        itemOptionView.registerDropTarget(controller.topBarListener);
        itemOptionView.registerDropTarget(controller.bottomBarListener);


        TrashZoneDragListener trashListener = new TrashZoneDragListener(controller, this, handler, trashZone, folder, widgetGrid);

        itemOptionView.registerDropTarget(trashListener);
    }

    /**
     * Chooses dark or light status bar icons from the entry for the current theme in
     * LauncherState.themes: its darkModeFlag when dark mode is on, and its lightModeFlag
     * otherwise. A theme id that is missing from the map gives light icons.
     */
    public void applyStatusBarStyle() {
        int themeId = Session.prefs().getThemeId();
        boolean darkIcons = Session.prefs().isDarkMode() ? LauncherState.themes
                .get(themeId) != null
                && LauncherState.themes
                .get(themeId).darkModeFlag
                : LauncherState.themes
                .get(themeId) != null
                && LauncherState.themes
                .get(themeId).lightModeFlag;
        if (darkIcons) {
            Utils.useDarkStatusBarIcons();
        } else {
            Utils.useLightStatusBarIcons();
        }
    }

    // Shows the saved wallpaper, or renders and sets the theme's default one
    public void loadWallpaper(Bitmap savedWallpaperBitmap) {

        Bitmap wallpaperBitmap = null;
        // The preference defaults to true, and onCreate stores false only near its end, so on a
        // first run the saved wallpaper is never read and the theme wallpaper is rendered instead.
        if (!Session.prefs().getBoolean(R.string.pref_key_first_launch, true)) {
            wallpaperBitmap = Utils.loadWallpaperBitmap(this);
        }

        if (wallpaperBitmap != null) {
            getBlurImageView().setImageBitmap(wallpaperBitmap);
        } else {
            // Draws the theme background into a bitmap the size of the screen, saves it, shows it
            // behind the home screen and then sets it as the system wallpaper.
            try {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                relativeLayout.setBackgroundResource(Utils.getThemeBackground(this, Session.prefs().getThemeId()));

                int width = DeviceUtils.getScreenWidth(this);
                int height = DeviceUtils.getScreenHeight(this, this);
                Bitmap blurWallpaper = Utils.renderToBitmap(relativeLayout, width, height);
                Utils.saveWallpaper(this, blurWallpaper);
                getBlurImageView().setImageBitmap(blurWallpaper);

                WallpaperManager wm = WallpaperManager.getInstance(this);
                // A failure while setting the system wallpaper is caught here, so the image view
                // keeps the rendered bitmap.
                try {
                    wm.setBitmap(blurWallpaper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * These getters look the views up in the inflated layout on every call, so they return null
     * before setContentView has run.
     */
    public final ItemOptionView getItemOptionView() {
        return findViewById(R.id.item_option);
    }

    public final ParentDesktop getParentDesktop() {
        return findViewById(R.id.parentDesktop);
    }

    public final ImageView getBlurImageView() {
        return findViewById(R.id.itemview_blur_iv);
    }


    /**
     * Turns on edit mode on every desktop page, the dock and the widget grid, and passes view on
     * to each enterEditMode. When a folder is open, its title is swapped for the editor, which is
     * filled with the current title, and the folder's own pages enter edit mode too.
     */
    public void enableEditMode(View view) {
        if (!getItemOptionView().getInEditMode()) {
            getItemOptionView().setInEditMode(true);
        }

        doneButton.setVisibility(View.VISIBLE);
        widgetAddButton.setVisibility(View.VISIBLE);

        for (int i = 0; i < pages.getPagesViewList().size(); i++) {
            pages.getPagesViewList().get(i).enterEditMode(view);
        }
        dock.enterEditMode(view);
        widgetGrid.enterEditMode(view);
        FolderView folder = instance.folderOverlay;
        if (folder.isOpen) {
            folder.titleView.setVisibility(View.GONE);
            folder.titleEdit.setText(folder.title);
            folder.titleEditBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < instance.folderOverlay.getDesktop().getPagesViewList().size(); i++) {
                instance.folderOverlay.getDesktop().getPagesViewList().get(i).enterEditMode(view);
            }
        }
    }

    /**
     * Leaves edit mode everywhere, closes and saves an open folder, drops empty pages, then moves
     * widgets up to fill empty rows and shrinks the grid to fit them. The done button, Back and
     * onPause all call it, and it runs whether or not edit mode is on.
     */
    public void exitEditMode() {
        getItemOptionView().setInEditMode(false);
        doneButton.setVisibility(View.INVISIBLE);
        widgetAddButton.setVisibility(View.INVISIBLE);

        for (int i = 0; i < pages.getPagesViewList().size(); i++) {
            pages.getPagesViewList().get(i).exitEditMode();
        }
        if (instance.folderOverlay.isOpen) {
            // The folder is closed first; then its title is saved and its pages leave edit mode.
            folderOverlay.close();
            instance.folderOverlay.saveTitle();
            for (int i = 0; i < folderOverlay.getDesktop().getPagesViewList().size(); i++) {
                folderOverlay.getDesktop().getPagesViewList().get(i).exitEditMode();
            }
        }
        dock.exitEditMode();
        widgetGrid.exitEditMode();
        // This runs after every page has left edit mode, so pages that became empty during editing
        // are removed.
        pages.removeEmptyPages();
        if (widgetGrid.getChildCount() > 0) {
            WidgetGrid gridLayout = widgetGrid;
            List<View> viewList = new ArrayList<>();

            int startCellX = 0;
            int cellsPerRow = 4;
            // Move widgets below an empty row up to close the gap
            for (int cellY = 0; cellY < gridLayout.rows; cellY++) {

                // startCellX is always 0, so this counts the full row of four cells at cellY.
                if (gridLayout.countOccupied(startCellX, cellY, cellsPerRow, 1) == 0) {
                    // Collects every distinct view in the rows below the empty one; a view that
                    // spans several cells is added only once.
                    for (int j = cellY + 1; j < gridLayout.rows; j++) {
                        for (int k = startCellX; k < cellsPerRow; k++) {
                            View cellView = gridLayout.getViewAt(k, j);
                            if (cellView != null && !viewList.contains(cellView)) {
                                viewList.add(cellView);
                            }
                        }
                    }

                    Collections.sort(viewList, new CellLayout.PositionComparator());

                    // minCellY becomes the gap between the empty row and the nearest widget below
                    // it. With rows 0 and 1 full, row 2 empty and widgets at rows 4 and 6, the gap
                    // is min(2, 4) = 2, so they move to rows 2 and 4. With no widget below, the
                    // value stays 100 but the list is empty, so nothing moves.
                    int minCellY = 100;
                    for (View v : viewList) {
                        CellLayout.CellParams args = (CellLayout.CellParams) v.getLayoutParams();
                        if (minCellY > args.cellY - cellY) {
                            minCellY = args.cellY - cellY;
                        }
                    }

                    for (View v : viewList) {
                        CellLayout.CellParams args = (CellLayout.CellParams) v.getLayoutParams();
                        // Old cells are freed before cellY changes and the new cells are marked
                        // after, so occupancy follows the move. The DragItem tag gets the new cell
                        // as well, and the store keeps it.
                        gridLayout.setOccupied(false, args);
                        args.cellY -= minCellY;
                        gridLayout.setOccupied(true, args);

                        int newCellX = args.cellX;
                        int newCellY = args.cellY;

                        DragItem item = (DragItem) v.getTag();
                        item.cellX = newCellX;
                        item.cellY = newCellY;

                        v.setTag(item);
                        // Each moved widget's new cell is saved to the store as soon as it moves.
                        homeStore.saveItem(item);

                        // The view is also placed directly from the cell size, and requestLayout
                        // asks for a new layout pass.
                        v.setX((float) newCellX * gridLayout.cellWidth);
                        v.setY((float) newCellY * gridLayout.cellHeight);

                        gridLayout.requestLayout();
                    }

                    viewList.clear();
                }
            }

            // lowestBottom is the largest cellY + spanY among the grid's children once the gaps
            // are closed.
            int lowestBottom = 0;
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                View child = gridLayout.getChildAt(i);
                CellLayout.CellParams args = (CellLayout.CellParams) child.getLayoutParams();
                int maxY = args.cellY + args.spanY;
                if (lowestBottom < maxY) {
                    lowestBottom = maxY;
                }
            }

            // For items inside the grid this equals lowestBottom, the bottom of the lowest widget.
            // The grid shrinks to that, but never below 6 rows: a bottom at row 4 gives 6 rows, a
            // bottom at row 8 gives 8.
            int spareRows = Math.abs(gridLayout.rows - lowestBottom);
            int newMaxY = gridLayout.rows - spareRows;
            if (newMaxY < 6) {
                newMaxY = 6;
            }

            resizeWidgetGrid(newMaxY);

            Utils.refreshGrid(gridLayout);
        }

        // Paging is turned back on for both pagers when edit mode ends.
        instance.pages.setPagingEnabled(true);
        instance.getParentDesktop().setPagingEnabled(true);
    }

    /**
     * Gives the widget grid newMaxY rows and their height, and marks its widgets' cells again.
     * Leaving edit mode packs it so; a widget added below its last row grows it.
     */
    public void resizeWidgetGrid(int newMaxY) {
        // The new height is newMaxY rows of rowHeight each; for example, 8 rows of 248 px give
        // 1984 px.
        WidgetGrid gridLayout = widgetGrid;
        gridLayout.getLayoutParams().height = (newMaxY) * gridLayout.rowHeight;

        gridLayout.setGridSize(4, newMaxY);

        // After setGridSize, the cells of each child are marked as occupied again from its layout
        // params.
        for (int m = 0; m < gridLayout.getChildCount(); m++) {
            CellLayout.CellParams args = (CellLayout.CellParams) gridLayout.getChildAt(m).getLayoutParams();
            gridLayout.setOccupied(true, args);
        }
    }

    @Override
    public void onBackPressed() {
        // Secondary screens are handled first: the current overlay may take the press, and if it
        // does not, the top screen is popped. popScreen returns false when it pops the last
        // screen, so closing the last screen also runs the home resets below.
        boolean consumed = false;
        if (!screenStack.isEmpty()) {
            if (currentOverlay != null && currentOverlay.handleBack()) {
                consumed = true;
            } else {
                consumed = popScreen();
            }
        }

        if (!consumed) {
            // The resets run in this order: system bars, then the app drawer or the parent pager's
            // item 1, then popup, edit mode, and at most one of folder close and return to page 0.
            Utils.resetSystemBars();
            if (LauncherState.appDrawerOpen) {
                getParentDesktop().getAppList().reset();
                LauncherState.appDrawerOpen = false;
            } else {
                instance.getParentDesktop().setCurrentItem(1);
            }
            for (Object v : getSupportFragmentManager().getFragments()) {
                if (v instanceof OverlayView) {
                    Objects.requireNonNull(v);
                }
            }

            handled = false;
            // A showing popup is dismissed. The edit mode check below ignores handled, so one
            // press can both dismiss a popup and leave edit mode.
            if (instance.getItemOptionView().popupShowing) {
                instance.getItemOptionView().dismissPopup();
                handled = true;
            }

            if (doneButton != null && doneButton.getVisibility() == View.VISIBLE) {
                exitEditMode();
                handled = true;
            }
            // The folder closes, or the pager returns to page 0, only when no earlier step handled
            // the press.
            if (folderOverlay.isOpen && !handled) {
                folderOverlay.close();
                handled = true;
            }
            if (instance.pages.getCurrentItem() != 0 && !handled) {
                instance.pages.setCurrentItem(0);
                handled = true;
            }
            // handled is cleared before returning, so its value never carries over to the next
            // press.
            handled = false;
            instance.pages.setPagingEnabled(true);
            instance.getParentDesktop().setPagingEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // instance is set before super.onCreate, so any code that reads LauncherAct.instance
        // during creation finds this activity.
        instance = this;
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
        Utils.prepareWindow(this);
        // The Session is kept in a static field and created only once per process; later
        // activities reuse it and its homeStore.
        if (Session.instance == null) {
            Session.instance = new Session(this);
        }
        homeStore = Session.get().homeStore;

        setContentView(R.layout.activity_launcher);
        // The blacklist and the theme map are rebuilt on every create. LauncherState.themes is a
        // new empty map before the addTheme calls, and applyStatusBarStyle reads it at the end of
        // onCreate.
        LauncherState.blacklist = new ArrayList<>();
        homeStore.loadBlacklist(LauncherState.blacklist);
        LauncherState.themes = new HashMap<>();

        Utils.addTheme(1, true, true);
        Utils.addTheme(2, true, true);
        Utils.addTheme(3, true, true);
        Utils.addTheme(4, false, true);
        Utils.addTheme(5, true, true);
        Utils.addTheme(6, true, true);
        Utils.addTheme(7, true, true);
        Utils.addTheme(8, true, true);
        Utils.addTheme(9, true, true);
        Utils.addTheme(10, true, true);
        Utils.addTheme(11, true, true);
        Utils.addTheme(12, true, true);
        Utils.addTheme(13, true, true);
        Utils.addTheme(14, true, true);
        Utils.addTheme(15, true, true);
        Utils.addTheme(16, true, true);
        Utils.addTheme(17, true, true);
        Utils.addTheme(18, true, true);
        Utils.addTheme(19, true, true);
        Utils.addTheme(20, false, true);
        Utils.addTheme(21, true, true);
        Utils.addTheme(22, true, true);
        Utils.addTheme(23, false, true);
        Utils.addTheme(24, false, true);
        Utils.addTheme(25, true, true);
        Utils.addTheme(26, true, true);
        Utils.addTheme(27, false, true);
        Utils.addTheme(28, false, true);
        Utils.addTheme(29, true, true);
        Utils.addTheme(30, true, true);
        Utils.addTheme(31, true, true);
        Utils.addTheme(32, false, true);
        Utils.addTheme(33, true, true);
        Utils.addTheme(34, false, true);
        Utils.addTheme(35, true, true);
        Utils.addTheme(36, true, true);
        Utils.addTheme(37, true, true);
        Utils.addTheme(38, true, true);
        Utils.addTheme(39, true, true);
        Utils.addTheme(40, false, true);
        Utils.addTheme(41, true, true);
        Utils.addTheme(42, true, true);
        Utils.addTheme(43, true, true);
        Utils.addTheme(44, false, true);
        Utils.addTheme(45, true, true);
        Utils.addTheme(46, true, true);
        Utils.addTheme(47, true, true);
        Utils.addTheme(48, true, true);
        Utils.addTheme(49, true, true);
        Utils.addTheme(50, true, true);

        this.factory = new SchemeFactory(1);
        this.colorScheme = this.factory.create(Session.prefs().getColorSchemeName());

        // On a first run this still sees the first-launch preference as true, because that
        // preference is set to false only near the end of onCreate.
        loadWallpaper(null);

        // A blacklist config and panel are built from layouts made in code. Only the apply and
        // clear-search layouts get click listeners, and both listeners share the config.
        final BlacklistConfig launcherActBlackListConfig = new BlacklistConfig(this, Session.prefs());

        final BlacklistPanel launcherActBlackListPanelLayout = new BlacklistPanel(this);
        // LauncherState.blacklist is replaced again, this time with a new list filled through the
        // config's homeStore.
        LauncherState.blacklist = new ArrayList<>();
        launcherActBlackListConfig.homeStore.loadBlacklist(LauncherState.blacklist);

        launcherActBlackListPanelLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        launcherActBlackListPanelLayout.setBackgroundColor(Color.DKGRAY);

        RelativeLayout listLL = new RelativeLayout(this);
        RelativeLayout buttonLL = new RelativeLayout(this);
        RelativeLayout resetButtonLL = new RelativeLayout(this);
        RelativeLayout categoryButtonLL = new RelativeLayout(this);
        RelativeLayout globalButtonLL = new RelativeLayout(this);
        RelativeLayout filterButtonLL = new RelativeLayout(this);
        RelativeLayout sortButtonLL = new RelativeLayout(this);
        RelativeLayout clearSearchLL = new RelativeLayout(this);
        RelativeLayout applyButtonLL = new RelativeLayout(this);

        listLL.addView(buttonLL);
        listLL.addView(resetButtonLL);
        listLL.addView(categoryButtonLL);
        listLL.addView(globalButtonLL);
        listLL.addView(filterButtonLL);
        listLL.addView(sortButtonLL);
        listLL.addView(clearSearchLL);
        listLL.addView(applyButtonLL);

        launcherActBlackListPanelLayout.listLayout = listLL;
        launcherActBlackListPanelLayout.buttonLayout = buttonLL;
        launcherActBlackListPanelLayout.resetButtonLayout = resetButtonLL;
        launcherActBlackListPanelLayout.categoryButtonLayout = categoryButtonLL;
        launcherActBlackListPanelLayout.globalButtonLayout = globalButtonLL;
        launcherActBlackListPanelLayout.filterButtonLayout = filterButtonLL;
        launcherActBlackListPanelLayout.sortButtonLayout = sortButtonLL;
        launcherActBlackListPanelLayout.clearSearchLayout = clearSearchLL;
        launcherActBlackListPanelLayout.applyButtonLayout = applyButtonLL;

        applyButtonLL.setOnClickListener(new BlacklistApplyListener(launcherActBlackListConfig));
        clearSearchLL.setOnClickListener(new BlacklistClearListener(launcherActBlackListConfig));


        // updateManager is created here, so it already exists when onStart pushes the first widget
        // values.
        fragmentHolder = findViewById(R.id.fragment_holder);
        updateManager = new WidgetUpdater();
        Startup.init();
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this, this);
        navBarHeight = DeviceUtils.getNavigationBarHeight(this, this);
        statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        // The sizes below are derived from the screen. With a 1080 px width, margin = 86,
        // cellWidth = (1080 - 86) / 4 = 248, dockHeight = 248 + 86 = 334, and dotSize = (int) 9.92
        // = 9.
        margin = screenWidth * 8 / 100;

        int cellWidth = (screenWidth - margin) / 4;
        int dockHeight = cellWidth + margin;
        int dotSize = (int) (cellWidth * 0.04);
        // The cast comes before the doubling, so the result is always even. For dotSize 9:
        // (int)(49.5) × 2 = 98.
        int pageIndicatorHeight = (int) (dotSize * 5.5f) * 2;
        int MAX_PADDING = margin / 2;
        pagePaddingTop = MAX_PADDING;
        pagePaddingBottom = MAX_PADDING;

        // The dock sits directly above the navigation bar, and the page indicator directly above
        // the dock. With a 2340 px height and a 126 px bar, dockY = 2340 - 126 - 334 = 1880 and
        // pageIndicatorY = 1880 - 98 = 1782.
        int availableHeightAfterRemovalMarginBar = screenHeight - navBarHeight - dockHeight;
        dockY = availableHeightAfterRemovalMarginBar;
        pageIndicatorY = availableHeightAfterRemovalMarginBar - pageIndicatorHeight;

        int heightAboveDock = screenHeight - dockHeight;
        int availableHeightAfterRemovalIndicatorAndMarginBar = heightAboveDock - pageIndicatorHeight;
        // Counts the rows that fit once the indicator, both system bars and one margin are taken
        // away. With a 63 px status bar: heightAboveDock is 2006, less 98 gives 1908, and (1908 -
        // 63 - 126 - 86) / 248 = 1633 / 248 = 6 rows, which leaves remainingHeight = 1633 - 1488 =
        // 145.
        rowCount = (availableHeightAfterRemovalIndicatorAndMarginBar - statusBarHeight - navBarHeight - margin) / cellWidth;
        int rowsHeight = cellWidth * rowCount;

        int remainingHeight = availableHeightAfterRemovalIndicatorAndMarginBar - navBarHeight - statusBarHeight - margin - rowsHeight;
        int indicatorHeight = pageIndicatorHeight / 2;
        int requiredTotalHeight;
        // Add one more row when the leftover height allows it, otherwise spread the leftover as padding
        if (remainingHeight + indicatorHeight >= cellWidth) {
            // Case one, where half the indicator height makes the extra row fit. On a 2400 px
            // screen remainingHeight is 205 and 205 + 49 is at least 248, so rowCount becomes 7,
            // pagePaddingTop works out to 49, and requiredTotalHeight is 1736 + 49 + 43 = 1828.
            pageIndicatorY += indicatorHeight;
            rowCount += 1;
            int fullHeightWithPageIndicator = rowCount * cellWidth;
            pagePaddingTop = heightAboveDock - indicatorHeight - navBarHeight - statusBarHeight
                    - MAX_PADDING - MAX_PADDING - fullHeightWithPageIndicator + MAX_PADDING;
            requiredTotalHeight = fullHeightWithPageIndicator + pagePaddingTop + MAX_PADDING;

        } else if (remainingHeight + indicatorHeight + MAX_PADDING >= cellWidth) {
            // Case two also uses one MAX_PADDING to fit the extra row. The top padding stays at
            // MAX_PADDING, since topAreaExcessHeight is 0, and the bottom padding takes whatever
            // height is left above the dock.
            pageIndicatorY += indicatorHeight;
            int topAreaExcessHeight = MAX_PADDING - MAX_PADDING;
            rowCount += 1;
            int fullHeightWithPageIndicator = rowCount * cellWidth;
            pagePaddingBottom = heightAboveDock - indicatorHeight - navBarHeight - statusBarHeight
                    - MAX_PADDING - fullHeightWithPageIndicator + topAreaExcessHeight;
            requiredTotalHeight = fullHeightWithPageIndicator + MAX_PADDING + pagePaddingBottom;

        } else {
            // Case three keeps the row count and spreads out a third of the leftover. With 145 px
            // left, diffSpace = 48, the indicator grows to 98 + 48 = 146 and moves up to 1734,
            // both paddings become 43 + 48 = 91, and requiredTotalHeight is 1488 + 91 + 91 = 1670.
            int diffSpace = remainingHeight / 3;
            indicatorHeight = pageIndicatorHeight + diffSpace;
            pageIndicatorY -= diffSpace;

            pagePaddingTop = MAX_PADDING + diffSpace;
            pagePaddingBottom = MAX_PADDING + diffSpace;

            requiredTotalHeight = rowsHeight + pagePaddingTop + pagePaddingTop;
        }

        Session.prefs().putInt(R.string.pref_key_cell_width, cellWidth);

        // wobble animation
        if (wobbleIcon == null) {
            wobbleIcon = AnimationUtils.loadAnimation(this, R.anim.wobble_icon);
        }

        if (wobbleWidget == null) {
            wobbleWidget = AnimationUtils.loadAnimation(this, R.anim.wobble_widget);
        }

        if (wobbleWidgetFull == null) {
            wobbleWidgetFull = AnimationUtils.loadAnimation(this, (R.anim.wobble_widget_full));
        }

        // The add widget button sits one margin in from the left and just below the status bar,
        // and stays invisible until enableEditMode shows it.
        this.widgetAddButton = new AddWidgetButton(this, DeviceUtils.dpToPx(60.0f), DeviceUtils.dpToPx(25.0f));

        widgetAddButton.setX(margin);
        widgetAddButton.setY(statusBarHeight);
        getItemOptionView().addView(widgetAddButton);

        widgetAddButton.setVisibility(View.INVISIBLE);

        widgetAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keyboardVisible is kept up to date by the global layout listener registered
                // later in onCreate; when it is set, the soft input is toggled before the widget
                // category screen is pushed, and then the button hides itself.
                if (LauncherState.keyboardVisible) {
                    InputMethodManager inputMethodManager = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
                Utils.showScreen(new WidgetCategoryScreen().createView(instance, instance), "WIDGET_CATEGORY");
                widgetAddButton.setVisibility(View.GONE);
            }
        });

        doneButton = new DoneButton(this, DeviceUtils.dpToPx(60.0f), DeviceUtils.dpToPx(25.0f));
        // Placed so that its right edge is one margin in from the right side of the screen,
        // mirroring the add button.
        doneButton.setX(screenWidth - margin - DeviceUtils.dpToPx(60.0f));
        doneButton.setY(statusBarHeight);
        getItemOptionView().addView(doneButton);
        doneButton.setVisibility(View.INVISIBLE);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode ends first, and then Utils.onEditDone runs.
                exitEditMode();
                Utils.onEditDone();
            }
        });

        RelativeLayout desktopPage = new DesktopContainer(this);
        desktopPage.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout parentDesktopMask = new RelativeLayout(this);
        desktopPage.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The parent pager receives the home page and the widget page, and opens on item 1, the
        // same item that Back and Home return to.
        ParentDesktop parentDesktop = getParentDesktop();
        parentDesktop.setAdapter(parentDesktop.new DesktopPagerAdapter(parentDesktop, desktopPage, parentDesktopMask));

        parentDesktop.setCurrentItem(1);
        parentDesktop.addOnPageChangeListener(new ParentPageChangeListener(parentDesktop));

        parentDesktopMask.setBackgroundColor(Color.BLUE);
        int windowWidth = screenWidth;
        int searchBarHeight = (int) (margin * 1.5f);
        // The top area is the search bar plus one margin and the status bar, with 5 dp more. With
        // margin 86 and a 63 px status bar, searchBarHeight = 129 and the area is 278 px plus 5
        // dp.
        int searchTopAreaMask = DeviceUtils.dpToPx(5.0f) + (margin + statusBarHeight + searchBarHeight);
        RelativeLayout topAreaMask = new RelativeLayout(this);
        topAreaMask.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchTopAreaMask));
        parentDesktopMask.addView(topAreaMask);

        RelativeLayout searchBar = new RelativeLayout(this);
        searchBar.setLayoutParams(new RelativeLayout.LayoutParams(windowWidth - margin * 2, searchBarHeight));
        // The search bar colour follows the dark mode preference.
        if (Session.prefs().isDarkMode()) {
            Utils.setRoundedBackground(searchBar,
                    "99404040", "99404040", 0, (int) (searchBarHeight * 0.33f));
        } else {
            Utils.setRoundedBackground(searchBar,
                    "99D3D3D3", "99D3D3D3", 0, (int) (searchBarHeight * 0.33f));
        }
        searchBar.setX(margin);
        searchBar.setY(statusBarHeight + margin);
        topAreaMask.addView(searchBar);
        searchBar.setOnClickListener(new SearchBarClickListener(this));

        ImageView searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.drawable.search);
        searchIcon.setLayoutParams(new RelativeLayout.LayoutParams(searchBarHeight, searchBarHeight));
        searchIcon.setColorFilter(Color.parseColor("#FFFBC3"));
        // The icon padding is 16 % of the bar height, 20 px for a 129 px bar. The icon and the
        // hint start a quarter of the screen width in from the left.
        int padding = searchBarHeight * 16 / 100;
        searchIcon.setPadding(padding, padding, padding, padding);
        searchIcon.setX(windowWidth * 0.25f);
        searchBar.addView(searchIcon);


        TextView searchHint = new TextView(this);
        searchHint.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, searchBarHeight));
        searchHint.setGravity(Gravity.CENTER_VERTICAL);
        searchHint.setX(windowWidth * 0.25f + searchBarHeight);
        Utils.styleText(searchHint, 22, Session.prefs().getFontScale(), "FFFBC3", null, Typeface.NORMAL);
        searchHint.setText(getResources().getString(R.string.search));
        searchBar.addView(searchHint);


        // Widget page below the search bar
        WidgetPageScrollView currentLayout = new WidgetPageScrollView(this);
        // The widget page fills the screen below the top area and scrolls. Its content is the
        // widget grid followed by a bottom strip two margins plus the navigation bar high.
        int currentLayoutHeight = screenHeight - searchTopAreaMask;
        currentLayout.setLayoutParams(new ViewGroup.LayoutParams(windowWidth, currentLayoutHeight));
        currentLayout.setY(searchTopAreaMask);
        parentDesktopMask.addView(currentLayout);

        int bottomViewHeight = margin * 2 + navBarHeight;
        int widgetGridHeight = currentLayoutHeight - bottomViewHeight;

        LinearLayout pageInnerLayout = new LinearLayout(this);
        pageInnerLayout.setLayoutParams(new ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        pageInnerLayout.setOrientation(LinearLayout.VERTICAL);
        pageInnerLayout.setY(0);
        currentLayout.addView(pageInnerLayout);

        // widget layout under the search box
        int minRows = widgetGridHeight / cellWidth;
        // minRows is the number of whole cell rows that fit in the grid's starting height, and
        // populateDesktop uses it as the floor when it sizes the grid.
        widgetGrid = new WidgetGrid(this, margin, wobbleIcon, wobbleWidget, wobbleWidgetFull, cellWidth, minRows, searchTopAreaMask, currentLayout);
        ViewGroup.LayoutParams widgetParameters = new ViewGroup.LayoutParams(windowWidth, widgetGridHeight);
        widgetGrid.setLayoutParams(widgetParameters);

        widgetGrid.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        pageInnerLayout.addView(widgetGrid);

        // The trash zone is a strip three quarters of a margin wide along the right edge, the full
        // height of the screen.
        trashZone = new RelativeLayout(this);
        ViewGroup.LayoutParams trashZoneParameters = new ViewGroup.LayoutParams((int) (margin * 0.75f), screenHeight);
        trashZone.setLayoutParams(trashZoneParameters);
        trashZone.setY(0);
        trashZone.setX(windowWidth - margin * 0.75f);
        parentDesktopMask.addView(trashZone);


        RelativeLayout bottomLayout = new RelativeLayout(this);
        bottomLayout.setLayoutParams(new ViewGroup.LayoutParams(windowWidth, bottomViewHeight));
        pageInnerLayout.addView(bottomLayout);

        // Edit button at the bottom middle
        float buttonWidth = windowWidth * 0.2f;
        RelativeLayout buttonLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams buttonLayoutParameters = new ViewGroup.LayoutParams((int) buttonWidth, margin);
        Utils.setRoundedBackground(buttonLayout,
                "99D3D3D3", "99D3D3D3", 0, (int) (margin * 0.5f));
        buttonLayout.setLayoutParams(buttonLayoutParameters);
        buttonLayout.setGravity(Gravity.CENTER);
        // Centred by shifting left by half its own width: a 1080 px screen gives a 216 px button
        // at x 432.
        buttonLayout.setX(windowWidth / 2 - buttonWidth / 2.0f);
        bottomLayout.addView(buttonLayout);

        int editPadding = (int) (margin * 0.01f);
        TextView editButton = new TextView(this);
        RelativeLayout.LayoutParams editButtonParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, margin);
        editButtonParameters.setMargins(editPadding, editPadding, editPadding, editPadding);
        editButton.setLayoutParams(editButtonParameters);
        editButton.setGravity(Gravity.CENTER_VERTICAL);
        Utils.styleText(editButton, 18, Session.prefs().getFontScale(), "F8F8F8", null, Typeface.NORMAL);
        editButton.setText(getResources().getString(R.string.edit));
        buttonLayout.addView(editButton);

        buttonLayout.setOnClickListener(new EditButtonClickListener(this));


        // editOverlay is a strip as high as the status bar at the top of the home page, and the
        // top bar drag listener receives it.
        editOverlay = new DesktopContainer(this);
        RelativeLayout.LayoutParams editOverlayParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        editOverlay.setLayoutParams(editOverlayParameters);
        editOverlay.setY(0);
        desktopPage.addView(editOverlay);

        //Pages
        pages = new Desktop(this);
        // The pager's height comes from the branch chosen above, for example 1670 px in the case
        // three example, and it starts just below the status bar.
        ViewGroup.LayoutParams pagesParameters = new ViewGroup.LayoutParams(screenWidth, requiredTotalHeight);
        pages.setLayoutParams(pagesParameters);
        pages.setY(statusBarHeight);
        desktopPage.addView(pages);

        // Pages indicator
        pageIndicator = new PageIndicator(this, indicatorHeight, dotSize);
        ViewGroup.LayoutParams pageIndicatorParameters = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight);
        pageIndicator.setLayoutParams(pageIndicatorParameters);
        // The height and position come from the same layout math: indicatorHeight 146 at y 1734 in
        // the case three example.
        pageIndicator.setY(pageIndicatorY);
        desktopPage.addView(pageIndicator);


        //Dock
        dock = new Dock(this, margin, wobbleIcon, wobbleWidget, wobbleWidgetFull);

        ViewGroup.LayoutParams dockParameters = new ViewGroup.LayoutParams(screenWidth, dockHeight);
        dock.setLayoutParams(dockParameters);
        dock.setHome(this);
        // The dock sits at dockY with half a margin of padding on each side.
        dock.setY(dockY);
        dock.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        desktopPage.addView(dock);


        bottomBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams bottomBarParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, navBarHeight);
        bottomBar.setLayoutParams(bottomBarParameters);
        bottomBar.setY(screenHeight - navBarHeight);
        desktopPage.addView(bottomBar);

        // The band that ends at the top of the dock, one final bottom page padding high, is
        // where ParentDesktop.canScroll lets the inner pages pager decide a swipe.
        parentDesktop.swipeBandBottom = screenHeight - navBarHeight - dockHeight;
        parentDesktop.swipeBandHeight = pagePaddingBottom;

        getParentDesktop().setSwipeEnabled(false);

        newPageLeft = new View(this);
        // The left strip is three quarters of a margin wide and the right strip half a margin;
        // both are as tall as the pager and start below the status bar.
        newPageLeft.setLayoutParams(new ViewGroup.LayoutParams((int) (margin * 0.75f), requiredTotalHeight));
        newPageLeft.setY(statusBarHeight);
        newPageLeft.setBackgroundResource(R.drawable.new_page);
        newPageLeft.setAlpha(0f);
        desktopPage.addView(newPageLeft);

        newPageRight = new View(this);
        newPageRight.setLayoutParams(new ViewGroup.LayoutParams(margin / 2, requiredTotalHeight));
        newPageRight.setY(statusBarHeight);
        newPageRight.setX(screenWidth - margin / 2);
        newPageRight.setBackgroundResource(R.drawable.new_page);
        newPageRight.setAlpha(0f);
        desktopPage.addView(newPageRight);

        //Folder overlay
        this.folderOverlay = new FolderView(this, wobbleIcon, wobbleWidget);
        // The folder overlay covers the whole screen. Its content box is three cells plus one
        // margin wide and 7 % taller than that, centred on the screen; with a 248 px cell it is
        // 830 by 888.1 px.
        FrameLayout.LayoutParams folderLayoutParameters = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        folderOverlay.setLayoutParams(folderLayoutParameters);
        desktopPage.addView(folderOverlay);

        folderOverlay.margin = margin;
        folderOverlay.centerX = (screenWidth / 2f);
        folderOverlay.centerY = (screenHeight / 2f);

        int folderGridWidth = cellWidth * 3;
        folderOverlay.contentWidth = folderGridWidth + margin;
        folderOverlay.contentHeight = folderOverlay.contentWidth * 1.07f;
        folderOverlay.gridWidth = folderGridWidth;

        float edgeWidth = margin * 0.7f;
        folderOverlay.edgeWidth = (int) edgeWidth;
        RelativeLayout.LayoutParams containerParameters = new RelativeLayout.LayoutParams((int) folderOverlay.contentWidth, (int) folderOverlay.contentHeight);

        folderOverlay.container.setLayoutParams(containerParameters);
        folderOverlay.container.setX(folderOverlay.centerX - (folderOverlay.contentWidth / 2f));
        folderOverlay.container.setY(folderOverlay.centerY - (folderOverlay.contentHeight / 2f));
        folderOverlay.addView(folderOverlay.container);
        folderOverlay.container.setClickable(true);

        // The pager inside the box is square, contentWidth on each side, which leaves the extra
        // height below it for the page indicator.
        RelativeLayout.LayoutParams pagerParameters = new RelativeLayout.LayoutParams((int) folderOverlay.contentWidth, (int) folderOverlay.contentWidth);
        folderOverlay.pager.setLayoutParams(pagerParameters);
        folderOverlay.container.addView(folderOverlay.pager);

        RelativeLayout.LayoutParams edgeParameters = new RelativeLayout.LayoutParams(folderOverlay.edgeWidth,
                (int) folderOverlay.contentHeight);
        folderOverlay.leftEdge.setLayoutParams(edgeParameters);
        folderOverlay.container.addView(folderOverlay.leftEdge);

        folderOverlay.rightEdge.setLayoutParams(edgeParameters);
        folderOverlay.rightEdge.setX(folderOverlay.contentWidth - folderOverlay.edgeWidth);
        folderOverlay.container.addView(folderOverlay.rightEdge);

        folderOverlay.pageIndicator = new FolderPageIndicator(folderOverlay.getContext(), "ffffff");
        RelativeLayout.LayoutParams indicatorParameters = new RelativeLayout.LayoutParams(folderOverlay.gridWidth, DeviceUtils.dpToPx(15.0f));
        folderOverlay.pageIndicator.setLayoutParams(indicatorParameters);
        folderOverlay.pageIndicator.setX(folderOverlay.contentWidth / 2f - folderOverlay.gridWidth / 2);
        // contentHeight / 2 + contentHeight / 2 is just contentHeight, so the indicator sits
        // edgeWidth above the bottom of the box: 888.1 - 60.2 = 827.9 with margin 86.
        folderOverlay.pageIndicator.setY(folderOverlay.contentHeight / 2f + folderOverlay.contentHeight / 2f - edgeWidth);
        folderOverlay.container.addView(folderOverlay.pageIndicator);

        folderOverlay.pager.setPageIndicator(folderOverlay.pageIndicator);


        // folder title, plus its editor shown in edit mode
        int height = (int) (folderOverlay.contentWidth * 0.2f);
        folderOverlay.titleView = new TextView(folderOverlay.getContext());
        folderOverlay.titleView.setTextSize(26);
        RelativeLayout.LayoutParams titleParameters = new RelativeLayout.LayoutParams((int) folderOverlay.contentWidth, height);
        folderOverlay.titleView.setLayoutParams(titleParameters);
        folderOverlay.titleView.setGravity(Gravity.CENTER);
        folderOverlay.titleView.setX(folderOverlay.centerX - (folderOverlay.contentWidth / 2f));
        // The title and its editor share one spot, a fifth of contentWidth tall and 0.4 of
        // contentWidth above the top of the box; enableEditMode hides the title and shows the
        // editor.
        folderOverlay.titleView.setY(folderOverlay.centerY - (folderOverlay.contentHeight / 2f) - (folderOverlay.contentWidth * 0.4f));
        folderOverlay.titleView.setTextColor(Color.WHITE);
        folderOverlay.titleView.setMaxLines(1);
        folderOverlay.titleView.setEllipsize(TextUtils.TruncateAt.END);
        folderOverlay.addView(folderOverlay.titleView);
        folderOverlay.titleView.setOnLongClickListener(new FolderTitleLongClickListener(folderOverlay));

        folderOverlay.titleEditBar = new RelativeLayout(folderOverlay.getContext());
        RelativeLayout.LayoutParams titleEditBarParameters = new RelativeLayout.LayoutParams((int) folderOverlay.contentWidth, height);
        folderOverlay.titleEditBar.setLayoutParams(titleEditBarParameters);
        Utils.setRoundedBackground(folderOverlay.titleEditBar,
                "99000000", "99000000", 0, (int) (height * 0.33f));
        folderOverlay.titleEditBar.setX(folderOverlay.centerX - (folderOverlay.contentWidth / 2f));
        folderOverlay.titleEditBar.setY(folderOverlay.centerY - (folderOverlay.contentHeight / 2f) - (folderOverlay.contentWidth * 0.4f));
        folderOverlay.addView(folderOverlay.titleEditBar);
        folderOverlay.titleEditBar.setVisibility(View.GONE);
        int titlePadding = height * 18 / 100;
        folderOverlay.titleEdit = new EditText(folderOverlay.getContext());
        // The cancel icon is 90 % of the bar height, and the text field is 1.5 icon widths
        // narrower than the bar and centred. A 166 px bar gives a 149 px icon with 29 px padding.
        int cancelSize = height * 90 / 100;
        RelativeLayout.LayoutParams titleEditParameters = new RelativeLayout.LayoutParams((int) (folderOverlay.contentWidth - cancelSize * 1.5f), height);
        titleEditParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        folderOverlay.titleEdit.setLayoutParams(titleEditParameters);
        folderOverlay.titleEdit.setBackgroundColor(Color.TRANSPARENT);
        folderOverlay.titleEdit.setGravity(Gravity.CENTER);
        folderOverlay.titleEdit.setTextSize(26);
        folderOverlay.titleEdit.setTextColor(Color.WHITE);
        folderOverlay.titleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        folderOverlay.titleEdit.setMaxLines(1);
        folderOverlay.titleEditBar.addView(folderOverlay.titleEdit);


        ImageView cancelImage = new ImageView(folderOverlay.getContext());
        RelativeLayout.LayoutParams cancelParameters = new RelativeLayout.LayoutParams(cancelSize, cancelSize);
        cancelImage.setLayoutParams(cancelParameters);
        cancelParameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelParameters.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelImage.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
        cancelImage.setImageResource(R.drawable.cancel);
        cancelImage.setOnClickListener(new FolderTitleCancelListener(folderOverlay));
        cancelImage.setColorFilter(Color.parseColor("#FFFFFF"));
        folderOverlay.titleEditBar.addView(cancelImage);

        // This runs only after every view populateDesktop reads has been created: pages,
        // indicator, dock, widget grid, folder, trash zone, edit overlay, bottom bar and edge
        // strips.
        populateDesktop();


        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultHandler resultHandler = new ActivityResultHandler(this);

        // registerForActivityResult is called during onCreate, before the activity starts, as the
        // androidx result API requires.
        activityLauncher = registerForActivityResult(contract, resultHandler);
        // Marks the soft keyboard as visible when the visible frame ends more than 15 % of the
        // root height above the root's bottom. On a 2340 px root the threshold is 351 px, so a 126
        // px navigation bar on its own counts as hidden.
        dock.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                dock.getRootView().getWindowVisibleDisplayFrame(r);
                final int rootHeight = dock.getRootView().getHeight();
                final int heightDiff = rootHeight - r.bottom;
                Log.d("Keyboard: ", "keypadHeight:" + heightDiff + ", screenHeight:" + rootHeight + ", r.bottom:" + r.bottom + ", r.top:" + r.top + ", r.left:" + r.left + ", r.right:" + r.right);
                if (heightDiff > rootHeight * 0.15) {
                    Log.d("Keyboard: ", "visivible");
                    if (!LauncherState.keyboardVisible) {
                        LauncherState.keyboardVisible = true;
                    }
                } else {
                    Log.d("Keyboard: ", "Invisible");
                    if (LauncherState.keyboardVisible) {
                        LauncherState.keyboardVisible = false;
                    }
                }

            }
        });

        // From here on, loadWallpaper reads the saved bitmap on later creates.
        Session.prefs().putBoolean(R.string.pref_key_first_launch, false);
        Prefs worldClockPrefs = Prefs.instance;
        // Default zones are registered first, and then the stored list is read. The stored value
        // joins zone ids with %%%, and the default %%% means no list.
        worldClockPrefs.setDefaultWorldClocks(new String[]{"Asia/Tokyo", "Asia/Calcutta", "Australia/Sydney", "Europe/Paris"});
        SharedPreferences[] sharedPreferences = {worldClockPrefs.preferences};
        String worldClockKey = worldClockPrefs.context.getString(R.string.pref_key_world_clock_country);
        worldClockPrefs.select(sharedPreferences);

        List<String> items = new ArrayList<>();

        String listString;

        // A value stored under this key with a different type throws ClassCastException, which is
        // treated as no list.
        try {
            listString = worldClockPrefs.select(sharedPreferences).getString(worldClockKey, "%%%");
        } catch (ClassCastException cce) {
            listString = "%%%";
        }

        listString = listString.replace("§§§", "%%%");

        // Asia/Tokyo%%%Europe/Paris splits into two ids, while an empty string or a lone %%% adds
        // none.
        if (!listString.equals("%%%") && !TextUtils.isEmpty(listString)) {
            String[] listItemsStrings = listString.split("%%%");
            items.addAll(Arrays.asList(listItemsStrings));
        }

        String[] zoneIds = items.toArray(new String[items.size()]);

        ClockDatabase clockDatabase = new ClockDatabase(this.getBaseContext());

        // TimeZone.getTimeZone returns GMT for an ID it doesn't know, so a bad stored entry still
        // adds a city. The first four stored cities are added; a shorter list adds those it holds.
        for (int i = 0; i < zoneIds.length && i < 4; i++) {
            TimeZone tz = TimeZone.getTimeZone(zoneIds[i]);
            ClockCity city = new ClockCity(
                    TimeZone.getTimeZone(tz.getID()), tz.getDisplayName());
            clockDatabase.add(city);
        }

        // dialogLayout is found and hidden before showTermsDialog runs, because that method shows
        // nothing while dialogLayout is null.
        LauncherState.dialogLayout = findViewById(R.id.launcherActivityDialogLayout);
        LauncherState.dialogLayout.setVisibility(View.GONE);
        showTermsDialog();
        // Status bar icons are set last, once the theme map has been filled.
        applyStatusBarStyle();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a MAIN intent without FLAG_ACTIVITY_BROUGHT_TO_FRONT resets the home screen, and
        // the current overlay may consume it first through handleHome.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                if (currentOverlay == null || !currentOverlay.handleHome()) {
                    // Screens are dropped all at once rather than popped one by one, so no earlier
                    // screen is rebuilt.
                    if (!screenStack.isEmpty()) {
                        fragmentHolder.removeAllViews();
                        screenStack.clear();
                        Utils.resetSystemBars();
                    }
                    if (LauncherState.appDrawerOpen) {
                        getParentDesktop().getAppList().reset();
                        LauncherState.appDrawerOpen = false;
                    }
                    // An open folder is just closed; otherwise both pagers return to their home
                    // items.
                    if (folderOverlay.isOpen) {
                        folderOverlay.close();
                    } else {
                        getParentDesktop().setCurrentItem(1);
                        pages.setCurrentItem(0);
                    }
                }

            }
        }
    }

    @Override
    public void onPause() {
        // The ticker is removed before super.onPause, and exitEditMode runs on every pause, so
        // edit mode is always off once the launcher pauses.
        uiHandler.removeCallbacks(clockTicker);
        super.onPause();
        exitEditMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs one tick right away, which also schedules the next one and restarts the chain that
        // onPause stopped.
        clockTicker.run();
        List<AppInfo> apps = Session.appLoader().apps;
        HashMap<String, Drawable> iconCache = Session.appLoader().icons;

        // The comparison is skipped while the loader has no apps yet.
        if (apps != null && apps.size() > 0) {
            PackageManager pm = getPackageManager();
            Intent intentForAll = new Intent(Intent.ACTION_MAIN, null);
            intentForAll.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities = pm.queryIntentActivities(intentForAll, 0);

            // Installed launcher activities differ from the loaded list: reload or drop removed apps
            if (availableActivities.size() != apps.size()) {
                HashSet<String> allActivities = new HashSet<>();
                if (getParentDesktop().getAppList().progressView != null) {
                    getParentDesktop().getAppList().progressView.setVisibility(View.VISIBLE);
                    getParentDesktop().getAppList().reset();
                }
                for (ResolveInfo ri : availableActivities) {
                    try {
                        // Keys have the form activityName##packageName and are compared against
                        // the icon cache keys below; an entry that throws is skipped.
                        allActivities.add(ri.activityInfo.name + "##" + ri.activityInfo.packageName);
                    } catch (Exception e) {
                    }
                }

                // More installed than loaded: the loader reloads once, at the first installed key
                // with no cached icon. Equal sizes skip this whole block.
                if (allActivities.size() > apps.size()) {
                    for (String key : allActivities) {
                        if (iconCache.get(key) == null) {
                            System.out.println(key);
                            AppLoader.getInstance(this).reload();
                            break;
                        }
                    }
                } else if (allActivities.size() < apps.size()) {
                    // Fewer installed than loaded: cached keys with no installed activity are
                    // collected, their package icons are removed from every desktop page and from
                    // the dock, and the loader reloads.
                    if (pendingPackages == null) {
                        pendingPackages = new ArrayList<>();
                    } else {
                        pendingPackages.clear();
                    }
                    for (Map.Entry<String, Drawable> entry : iconCache.entrySet()) {
                        if (!allActivities.contains(entry.getKey())) {
                            pendingPackages.add(entry.getKey());
                        }
                    }

                    for (int w = 0; w < pendingPackages.size(); w++) {
                        // The part after ## is the package name, so com.example.Main##com.example
                        // gives com.example.
                        String sPackage = pendingPackages.get(w).split("##")[1];

                        for (CellLayout page : pages.getPagesViewList()) {
                            for (int i = 0; i < page.getChildCount(); i++) {
                                View view = page.getChildAt(i);
                                if (view instanceof AppIconView) {
                                    AppIconView vi = (AppIconView) view;
                                    vi.removePackage(sPackage);
                                }
                            }
                        }

                        for (int i = 0; i < dock.getChildCount(); i++) {
                            View view = dock.getChildAt(i);
                            if (view instanceof AppIconView) {
                                AppIconView vi = (AppIconView) view;
                                vi.removePackage(sPackage);
                            }
                        }

                    }
                    AppLoader.getInstance(this).reload();
                }
            }
        }

        // The terms preference stays true until the terms are accepted. Once it is false, each
        // resume either shows the rating dialog or advances its counter, unless rating is already
        // done.
        if (!Session.prefs().getBoolean(R.string.pref_key__is_term_condition_dialog_open, true)) {
            AppCompatActivity activity = instance;
            Typeface typefaceMedium = Session.prefs().getTypeface();
            int fontScale = Session.prefs().getFontScale();
            Prefs sharedPreferenceManager = Session.prefs();
            if (!sharedPreferenceManager.getBoolean(R.string.pref_key__is_rating_done, false)) {
                // The defaults start the counter at 1 with a target of 15. Below the target,
                // setRaterState(runningIndex + 1, 0) is called, so 3 gives setRaterState(4, 0); at
                // or above it, setRaterState(0, 4) is called and the dialog is shown.
                int runningIndex = sharedPreferenceManager.getInt(R.string.pref_key__app_rater_running_index, 1);
                int targetIndex = sharedPreferenceManager.getInt(R.string.pref_key__app_rater_target_index, 15);

                if (runningIndex >= targetIndex) {
                    Utils.setRaterState(0, 4);

                    LauncherState.dialogLayout.removeAllViews();

                    // All sizes follow the screen width: 1080 gives padding 27, an 864 px dialog
                    // and btnHeight = 756 * 20 / 100 = 151.
                    int padding = screenWidth / 40;
                    int dialogWidth = (int) (screenWidth * 0.8f);

                    int btnHeight = (screenWidth * 70 / 100) * 20 / 100;
                    boolean darkMode = sharedPreferenceManager.isDarkMode();
                    String themeBGColor = darkMode ? "585858" : "FFFFFF";
                    String themeTxtColor = darkMode ? "FFFFFF" : "000000";
                    String themeBorderColor = darkMode ? "282828" : "E8E8E8";

                    RelativeLayout mainLayout = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    mainLayout.setLayoutParams(layoutParams);
                    mainLayout.setBackgroundColor(Color.TRANSPARENT);
                    // The transparent full-screen layer has its own click listener, and the dialog
                    // box is clickable, so taps inside the box stop there and never reach the
                    // layer.
                    mainLayout.setOnClickListener(new DialogBackgroundClickListener());


                    LinearLayout ratingDialogLayout = new LinearLayout(activity);
                    RelativeLayout.LayoutParams paramsRatingDialogLayout =
                            new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    paramsRatingDialogLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ratingDialogLayout.setLayoutParams(paramsRatingDialogLayout);
                    ratingDialogLayout.setClickable(true);
                    ratingDialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                    ratingDialogLayout.setOrientation(LinearLayout.VERTICAL);

                    ratingDialogLayout.setBackgroundColor(Color.WHITE);

                    Utils.setRoundedBackground(ratingDialogLayout,
                            themeBGColor, "FFFFFF", 0, padding * 3);

                    mainLayout.addView(ratingDialogLayout);

                    TextView heading = new TextView(activity);
                    RelativeLayout.LayoutParams paramsHeading =
                            new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    heading.setPadding(padding, padding, padding, padding);

                    heading.setLayoutParams(paramsHeading);
                    heading.setGravity(Gravity.CENTER_HORIZONTAL);
                    heading.setText(activity.getResources().getString(R.string.rateUs) + " !");
                    int headingTxtSize = 20;

                    Utils.styleText(heading, headingTxtSize, fontScale,
                            themeTxtColor, typefaceMedium, Typeface.BOLD);
                    ratingDialogLayout.addView(heading);


                    TextView content = new TextView(activity);
                    RelativeLayout.LayoutParams paramsContent =
                            new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    content.setLayoutParams(paramsContent);
                    content.setGravity(Gravity.CENTER_HORIZONTAL);
                    content.setPadding(padding * 2, padding, padding * 2, padding);
                    content.setText(activity.getResources().getString(R.string.rateOurApp));
                    int contentTxtSize = 14;
                    Utils.styleText(content, contentTxtSize, fontScale,
                            themeTxtColor, typefaceMedium, Typeface.NORMAL);
                    int maxLinesContent = 5;
                    content.setMaxLines(maxLinesContent);
                    ratingDialogLayout.addView(content);


                    // Each star is a square 12 % of the dialog width, 103 px for an 864 px dialog,
                    // and the star row has half that height as margin above and below.
                    int height = (int) (dialogWidth * 0.12f);

                    LinearLayout ratingBarLL = new LinearLayout(activity);
                    RelativeLayout.LayoutParams ratingBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
                    int p = height / 2;
                    ratingBarParams.setMargins(0, p, 0, p);
                    ratingBarLL.setLayoutParams(ratingBarParams);
                    ratingBarLL.setOrientation(LinearLayout.HORIZONTAL);
                    ratingBarLL.setGravity(Gravity.CENTER);
                    // The star row as a whole has one click listener; the five stars have none of
                    // their own.
                    ratingBarLL.setOnClickListener(new RatingStarsClickListener(activity));
                    ratingDialogLayout.addView(ratingBarLL);


                    int pR = padding / 2;
                    //1
                    ImageView ratingBar1 = new ImageView(activity);
                    ViewGroup.LayoutParams ratingBarParams1 = new ViewGroup.LayoutParams(height, height);
                    ratingBar1.setLayoutParams(ratingBarParams1);
                    ratingBar1.setImageResource(R.drawable.star);
                    ratingBar1.setPadding(pR, pR, pR, pR);
                    ratingBarLL.addView(ratingBar1);
                    //2
                    ImageView ratingBar2 = new ImageView(activity);
                    ratingBar2.setLayoutParams(ratingBarParams1);
                    ratingBar2.setImageResource(R.drawable.star);
                    ratingBar2.setPadding(pR, pR, pR, pR);
                    ratingBarLL.addView(ratingBar2);
                    //3
                    ImageView ratingBar3 = new ImageView(activity);
                    ratingBar3.setLayoutParams(ratingBarParams1);
                    ratingBar3.setImageResource(R.drawable.star);
                    ratingBar3.setPadding(pR, pR, pR, pR);
                    ratingBarLL.addView(ratingBar3);
                    //4
                    ImageView ratingBar4 = new ImageView(activity);
                    ratingBar4.setLayoutParams(ratingBarParams1);
                    ratingBar4.setImageResource(R.drawable.star);
                    ratingBar4.setPadding(pR, pR, pR, pR);
                    ratingBarLL.addView(ratingBar4);
                    //5
                    ImageView ratingBar5 = new ImageView(activity);
                    ratingBar5.setLayoutParams(ratingBarParams1);
                    ratingBar5.setImageResource(R.drawable.star);
                    ratingBar5.setPadding(pR, pR, pR, pR);
                    ratingBarLL.addView(ratingBar5);

                    RelativeLayout headerSeparatorLine = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams paramsHeaderSeparatorLine =
                            new RelativeLayout.LayoutParams(dialogWidth, 3);
                    headerSeparatorLine.setLayoutParams(paramsHeaderSeparatorLine);
                    headerSeparatorLine.setBackgroundColor(Color.parseColor(
                            "#" + themeBorderColor));
                    ratingDialogLayout.addView(headerSeparatorLine);


                    LinearLayout buttonLayout = new LinearLayout(activity);
                    ViewGroup.LayoutParams buttonLayoutParams =
                            new LinearLayout.LayoutParams(dialogWidth, btnHeight);
                    buttonLayout.setLayoutParams(buttonLayoutParams);

                    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                    buttonLayout.setGravity(Gravity.CENTER);
                    buttonLayout.setBackgroundColor(Color.TRANSPARENT);

                    ratingDialogLayout.addView(buttonLayout);

                    // Each button is half the dialog width minus the 3 px separator, so an 864 px
                    // dialog gives 429 px.
                    int buttonWidth = (dialogWidth / 2) - 3;
                    TextView buttonLater = new TextView(activity);
                    buttonLater.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    buttonLater.setGravity(Gravity.CENTER);
                    buttonLater.setText(R.string.remindLater);
                    int buttonLaterTxtSize = 18;
                    String buttonTxtColor = "0c9ef7";
                    Utils.styleText(buttonLater, buttonLaterTxtSize, fontScale,
                            buttonTxtColor, typefaceMedium, Typeface.NORMAL);
                    buttonLayout.addView(buttonLater);


                    TextView separator = new TextView(activity);
                    ViewGroup.LayoutParams paramsSeparator = new LinearLayout.LayoutParams(3, RelativeLayout.LayoutParams.MATCH_PARENT);

                    separator.setBackgroundColor(Color.parseColor("#" + themeBorderColor));
                    separator.setLayoutParams(paramsSeparator);

                    Utils.styleText(buttonLater, buttonLaterTxtSize, fontScale,
                            buttonTxtColor, typefaceMedium, Typeface.NORMAL);

                    buttonLayout.addView(separator);

                    TextView buttonRate = new TextView(activity);
                    buttonRate.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    buttonRate.setGravity(Gravity.CENTER);
                    buttonRate.setText(activity.getResources().getString(R.string.rateUs));
                    int buttonRateTxtSize = 18;
                    Utils.styleText(buttonRate, buttonRateTxtSize, fontScale,
                            buttonTxtColor, typefaceMedium, Typeface.NORMAL);
                    buttonLayout.addView(buttonRate);

                    buttonLater.setOnClickListener(new RemindLaterClickListener(activity));

                    buttonRate.setOnClickListener(new RateClickListener(activity));

                    // The dialog is added to the shared dialog layout and shown; the remind-later
                    // and rate listeners both receive the activity.
                    LauncherState.dialogLayout.addView(mainLayout);
                    LauncherState.dialogLayout.setVisibility(View.VISIBLE);
                } else {
                    Utils.setRaterState(runningIndex + 1, 0);
                }

            }
        } else {
            showTermsDialog();
        }

    }

    @Override
    public void onStart() {
        // Pushes every clock and status value before super.onStart, so widgets show current values
        // without waiting for the first poll.
        updateManager.updateMinute();
        updateManager.updateDay();
        updateManager.refreshStatus();
        updateManager.updateDayWidgets();
        updateManager.updateHour();
        updateManager.updateHourWidgets();
        updateManager.setDarkMode(Utils.isDarkModeEnabled(this));
        updateManager.setWifiEnabled(Utils.isWifiEnabled(this));
        updateManager.setBluetoothEnabled(Utils.isBluetoothEnabled());
        updateManager.setAirplaneModeOn(Utils.isAirplaneModeOn(this));
        super.onStart();
    }

    /**
     * Pops the top screen, clears the holder and rebuilds whatever screen is now on top from its
     * code. It returns true only when a screen is left; a code it does not know leaves the holder
     * empty but still returns true.
     */
    public boolean popScreen() {
        if (!screenStack.isEmpty()) {
            screenStack.pop();
            currentOverlay = null;
            fragmentHolder.removeAllViews();
            if (!screenStack.isEmpty()) {
                String screenCode = screenStack.lastElement();
                int screenIndex = -1;
                switch (screenCode) {
                    case "SETTING":
                        screenIndex = 0;
                        break;
                    case "WIDGET_CATEGORY":
                        screenIndex = 1;
                        break;
                    case "WALLPAPER":
                        screenIndex = 2;
                        break;
                    case "THEME":
                        screenIndex = 3;
                        break;
                }
                switch (screenIndex) {
                    case 0: {
                        SettingsScreen settingsFragment = new SettingsScreen();
                        View view = settingsFragment.createView();
                        fragmentHolder.addView(view);
                    } break;
                    case 1: {
                        WidgetCategoryScreen widgetFragment = new WidgetCategoryScreen();
                        fragmentHolder.addView(widgetFragment.createView(this, this));
                    } break;
                    case 2: {
                        WallpaperScreen wallpaperFragment = new WallpaperScreen();
                        fragmentHolder.addView(wallpaperFragment.createView());
                    } break;
                    case 3: {
                        ThemeScreen themeFragment = new ThemeScreen();
                        fragmentHolder.addView(themeFragment.createView());
                    } break;
                }
                return true;
            }
        }
        return false;
    }

    public void restartActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5 ms it recreates whichever activity is current at that moment.
                LauncherAct.instance.recreate();
            }
        }, 5L);
    }

    // Appends the SQL value tuples for a desktop item (and a group's sub items) to the builder
    public void appendItemValues(StringBuilder builder, int cellX, int cellY, AppEntry e, ContainerType container, int page, String label) {
        // Every call creates new random ids, so calling it twice for the same entry produces
        // different rows.
        String viewId = UUID.randomUUID().toString();
        // A group becomes one GROUP row followed by one hidden SHORTCUT row per sub item, all at
        // the same cell. Rows are joined with ", ", and there is no comma before the first row or
        // after the last.
        if (e.subItems != null) {
            builder.append("(\"").append(viewId).append("\", \"").append(DragItem.ItemType.GROUP).append("\", \"").
                    append(quoteValue(e.label)).append("\", ")
                    .append(cellX).append(", ").append(cellY).append(",");
            // Sub ids are joined with a trailing #, so two sub items give id1#id2#. Each id is
            // written back into its AppEntry, so the rows below use the same value.
            String subViewIds = "";
            for (AppEntry app : e.subItems) {
                if (app != null) {
                    app.id = UUID.randomUUID().toString();
                    subViewIds = subViewIds.concat(app.id + "#");
                }
            }
            builder.append("\"").append(subViewIds).append("\", ").append(page).append(", \"").append(ContainerType.Desktop).append("\", \"").
                    append(ItemVisibility.Visible).append("\", \"").
                    append(quoteValue(label)).append("\")");
            // Sub item rows get page 0, container Group and state Hidden, and their data value is
            // the launch intent as a URI string.
            for (AppEntry app : e.subItems) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String className = app.className;
                String packageName = app.packageName;
                intent.setClassName(packageName, className);
                builder.append(", (\"").append(app.id).append("\", \"").append(DragItem.ItemType.SHORTCUT).append("\", \"").append(quoteValue(app.label)).append("\", ")
                        .append(cellX).append(", ").append(cellY).append(",").append("\"").append(quoteValue(DeviceUtils.toUriString(intent))).append("\", ").
                        append("0, \"").append(ContainerType.Group).append("\", \"").
                        append(ItemVisibility.Hidden).append("\", \"").
                        append(quoteValue(label)).append("\")");
            }

        } else {
            // An entry of type FIXED_ICON keeps its label as it is; any other label loses one
            // double quote at each end, so "Mail" is stored as Mail.
            boolean fixedIcon = false;

            if (e.type.equals("FIXED_ICON")) {
                fixedIcon = true;
            }
            builder.append("(\"").append(viewId).append("\", \"")
                    .append(fixedIcon ? DragItem.ItemType.FIXED_ICON : DragItem.ItemType.SHORTCUT).append("\", \"")
                    .append(quoteValue(fixedIcon ? e.label : e.label.replaceAll("^\"|\"$", "")))
                    .append("\", ")
                    .append(cellX).append(", ")
                    .append(cellY).append(",");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String className = e.className;
            String packageName = e.packageName;
            intent.setClassName(packageName, className);
            // Unlike group rows, this row takes its container from the argument.
            builder.append("\"").append(quoteValue(DeviceUtils.toUriString(intent))).append("\", ").
                    append(page).append(", \"").append(container).append("\", \"").
                    append(ItemVisibility.Visible).append("\", \"").
                    append(quoteValue(label)).append("\" )");
        }
    }

    // Doubles embedded double quotes so the text stays inside its quoted SQL value
    private static String quoteValue(Object value) {
        // He said "hi" becomes He said ""hi"", and a null value gives the text null.
        return String.valueOf(value).replace("\"", "\"\"");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("ThreadCheck", "Start");
        // Cleared when the window attaches; clockTicker checks this flag at the start of every
        // run.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("ThreadCheck", "Stop");
        // Once set, the next tick returns without rescheduling itself.
        detached = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 23, a granted READ_EXTERNAL_STORAGE refreshes the minute widgets at
            // once; the length check covers a results array shorter than the permissions array.
            case 23: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                updateManager.updateMinute();
                            }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Session's app loader outlives this activity: it stops calling this one's listener.
        List<AppsChangedListener> listeners = Session.appLoader().listeners;
        // Walks the list backwards so that removing an entry does not skip the next one; only
        // listeners whose home is this activity are removed.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).home == this) listeners.remove(i);
        }
    }

    /**
     * Builds the terms sheet at the bottom of dialogLayout while the terms preference is still
     * true, which is its default, and does nothing when that preference is false or dialogLayout
     * is not set yet. The preference is written as true again after showing, and onResume calls
     * this again on every resume until it is false.
     */
    public final void showTermsDialog() {
        if (LauncherState.dialogLayout != null && Session.prefs().getBoolean(R.string.pref_key__is_term_condition_dialog_open, true)) {
            LauncherState.dialogLayout.removeAllViews();

            LauncherAct activity = LauncherAct.this;
            Typeface typefaceMedium = Session.prefs().getTypeface();
            String selectedTitleBarTxtColor = Session.prefs().getTitleBarTextColor();
            int fontScale = Session.prefs().getFontScale();
            Prefs sharedPreferenceManager = Session.prefs();

            int padding = screenWidth / 40;

            RelativeLayout finalMainLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams
                            (screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            finalMainLayout.setLayoutParams(layoutParams);
            // Bottom gravity puts the white sheet at the bottom of the screen, and the clickable
            // transparent layer stops taps above the sheet.
            finalMainLayout.setGravity(Gravity.BOTTOM);
            finalMainLayout.setClickable(true);
            finalMainLayout.setBackgroundColor(Color.parseColor("#00000000"));

            LinearLayout ratingDialogLayout = new LinearLayout(activity);
            ratingDialogLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ratingDialogLayout.setOrientation(LinearLayout.VERTICAL);
            // Bottom padding as high as the navigation bar keeps the sheet's content above the
            // bar.
            ratingDialogLayout.setPadding(0, 0, 0, navBarHeight);
            ratingDialogLayout.setGravity(Gravity.CENTER_VERTICAL);
            ratingDialogLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            finalMainLayout.addView(ratingDialogLayout);


            //Our app name
            TextView weAre = new TextView(activity);
            LinearLayout.LayoutParams paramsWeAre = new LinearLayout.LayoutParams(
                    screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            weAre.setLayoutParams(paramsWeAre);
            paramsWeAre.setMargins(0, padding * 3, 0, 0);

            weAre.setText(activity.getResources().getString(R.string.pelvatia));
            Utils.styleText(weAre, 18, fontScale,
                    "000000", typefaceMedium, Typeface.BOLD);
            weAre.setPadding(padding * 2, 0, padding * 2, 0);
            ratingDialogLayout.addView(weAre);


            // Conditions header
            TextView header = new TextView(activity);
            LinearLayout.LayoutParams paramsHeader = new LinearLayout.LayoutParams(
                    screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(paramsHeader);
            paramsHeader.setMargins(0, padding / 2, 0, padding * 2);

            header.setText(activity.getResources().getString(R.string.terms_and_conditions));
            Utils.styleText(header, 15, fontScale,
                    "000000", typefaceMedium, Typeface.NORMAL);
            header.setPadding(padding * 2, 0, padding * 2, 0);
            ratingDialogLayout.addView(header);

            TextView content = new TextView(activity);
            LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(
                    screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(paramsContent);
            paramsContent.setMargins(0, padding * 2, 0, 0);

            content.setText("This App " + activity.getResources().getString(R.string.do_not_fetch_any_contacts));
            // 10 dp of extra line spacing, converted to pixels, with a 0.8 multiplier.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    activity.getResources().getDisplayMetrics());
            content.setLineSpacing(px, 0.8f);
            Utils.styleText(content, 14, fontScale,
                    "000000", typefaceMedium, Typeface.NORMAL);
            content.setPadding(padding * 2, 0, padding * 2, 0);

            content.setMaxLines(Integer.MAX_VALUE);
            ratingDialogLayout.addView(content);

            LinearLayout conditionLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams conditionLayoutParams =
                    new LinearLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            conditionLayout.setLayoutParams(conditionLayoutParams);
            conditionLayoutParams.setMargins(0, padding * 2, 0, 0);

            conditionLayout.setOrientation(LinearLayout.HORIZONTAL);
            ratingDialogLayout.addView(conditionLayout);

            TextView policy1 = new TextView(activity);
            LinearLayout.LayoutParams paramsP1 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            policy1.setLayoutParams(paramsP1);
            policy1.setPadding(padding * 2, 0, 0, 0);

            policy1.setText(activity.getResources().getString(R.string.by_continuing_you_agree));
            Utils.styleText(policy1, 14, fontScale,
                    "000000", typefaceMedium, Typeface.NORMAL);
            conditionLayout.addView(policy1);

            TextView policy2 = new TextView(activity);
            LinearLayout.LayoutParams paramsP2 = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            policy2.setLayoutParams(paramsP2);
            policy2.setText(" " + activity.getResources().
                    getString(R.string.terms_and_conditions));
            Utils.styleText(policy2, 14, fontScale,
                    "000000", typefaceMedium, Typeface.NORMAL);
            policy2.setPadding(0, 0, padding * 2, 0);
            policy2.setTextColor(Color.parseColor("#FE4D00"));
            conditionLayout.addView(policy2);

            policy2.setOnClickListener(new TermsClickListener(this));


            LinearLayout conditionLayouta = new LinearLayout(activity);
            LinearLayout.LayoutParams conditionLayoutaParams =
                    new LinearLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            conditionLayouta.setLayoutParams(conditionLayoutaParams);

            conditionLayouta.setOrientation(LinearLayout.HORIZONTAL);
            ratingDialogLayout.addView(conditionLayouta);

            TextView policy1a = new TextView(activity);
            LinearLayout.LayoutParams paramsP1a = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            policy1a.setLayoutParams(paramsP1a);
            policy1a.setPadding(padding * 2, 0, 0, 0);

            policy1a.setText(activity.getResources().getString(R.string.and) + " ");
            Utils.styleText(policy1a, 14, fontScale,
                    "000000", typefaceMedium, Typeface.NORMAL);
            conditionLayouta.addView(policy1a);

            TextView policy2a1 = new TextView(activity);
            LinearLayout.LayoutParams paramsP2a = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            policy2a1.setLayoutParams(paramsP2a);
            policy2a1.setText(activity.getResources().getString(R.string.privacy_policy));
            Utils.styleText(policy2a1, 14, fontScale,
                    "000000", typefaceMedium, Typeface.NORMAL);
            policy2a1.setPadding(0, 0, padding * 2, 0);
            policy2a1.setTextColor(Color.parseColor("#FE4D00"));
            conditionLayouta.addView(policy2a1);


            policy2a1.setOnClickListener(new PrivacyPolicyClickListener(this));


            LinearLayout continueLayout = new LinearLayout(activity);
            // This local margin hides the static field inside this method: it is four paddings
            // here, 108 px on a 1080 px wide screen.
            int margin = padding * 4;
            LinearLayout.LayoutParams continueLayoutParams =
                    new LinearLayout.LayoutParams(screenWidth - margin, RelativeLayout.LayoutParams.WRAP_CONTENT);
            continueLayout.setLayoutParams(continueLayoutParams);
            continueLayoutParams.setMargins(0, padding * 2, padding * 2, margin);
            continueLayout.setGravity(Gravity.END);
            continueLayout.setBackgroundColor(Color.TRANSPARENT);
            ratingDialogLayout.addView(continueLayout);

            TextView continueIv = new TextView(activity);
            LinearLayout.LayoutParams paramsC = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            continueIv.setLayoutParams(paramsC);
            continueIv.setText(activity.getResources().getString(R.string.continu));
            continueIv.setPadding(padding * 3, 0, padding * 3, 0);

            Utils.styleText(continueIv, 14, fontScale,
                    selectedTitleBarTxtColor, typefaceMedium, Typeface.NORMAL);
            continueIv.setBackgroundColor(Color.parseColor("#FE4D00"));
            continueIv.setTextColor(Color.WHITE);
            // This call replaces the horizontal padding set above with one padding on every side.
            continueIv.setPadding(padding, padding, padding, padding);
            continueIv.setGravity(Gravity.CENTER);
            continueLayout.addView(continueIv);


            continueIv.setOnClickListener(new ContinueClickListener(sharedPreferenceManager, this));
            LauncherState.dialogLayout.addView(finalMainLayout);

            LauncherState.dialogLayout.setVisibility(View.VISIBLE);
            Session.prefs().putBoolean(R.string.pref_key__is_term_condition_dialog_open, true);
        }
    }
}
