/*
 * Drives the home with synthetic touch gestures sent to the item option view, which receives all
 * events these helpers dispatch, to check long-press menus, drag and drop, edit mode and folders.
 * A gesture is built from touch calls that share a down time. longPress holds the finger past the
 * long-press timeout and leaves it down, so the caller goes on with moves and a lift, or clicks a
 * menu entry. Positions are in the option view's coordinates, and results are checked on the views
 * and on rows read back from the home and widget tables.
 */
package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.idle;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.installApp;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvatia.ioslauncherpro.util.ContainerType;
import com.pelvatia.ioslauncherpro.util.ItemVisibility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import model.DragItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LauncherActTouchTest {
    /**
     * controller, home and options are set by start(), after a test has stored its rows, and the
     * gesture helpers read them.
     */
    private ActivityController<LauncherAct> controller;
    private LauncherAct home;
    private ItemOptionView options;
    /**
     * Down time of the gesture in progress: it is set on each DOWN and reused by later MOVE and UP
     * events, because the events of one gesture carry one down time.
     */
    private long downTime;

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    /**
     * Must run after the installApp and store calls, since the home reads apps and rows while it
     * starts.
     */
    private void start() {
        controller = startHome();
        home = controller.get();
        options = home.getItemOptionView();
    }

    /** The centre of the view in the item option view's coordinates. */
    private float[] centre(View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        // Both views' screen positions are taken; their difference is the view's offset inside the
        // option view.
        view.getLocationOnScreen(at);
        options.getLocationOnScreen(origin);
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        // The last argument is the meta state, 0 for no modifier keys.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        options.dispatchTouchEvent(event);
        // The event is recycled once dispatched, and idle then runs whatever the gesture posted.
        event.recycle();
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private void tap(View view) {
        float[] at = centre(view);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Holds a finger on the view until its long press fires. */
    private float[] longPress(View view) {
        float[] at = centre(view);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Advances the clock 100 ms past the long-press timeout, so the pending long-press check
        // runs while the finger is still down; no UP is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        return at;
    }

    private View itemView(View grid, String label) {
        // A stored item's label sits two levels inside the item view, so the grandparent of the
        // text is the view that holds the item.
        return (View) findText(grid, label).getParent().getParent();
    }

    /** The centre of the grid's cell, in the item option view's coordinates. */
    private float[] cell(CellLayout grid, View pageOf, int x, int y) {
        // Half the reference view's size is taken off its centre to get its top-left, then the
        // cell's offset from cellToX/cellToY and half a cell are added. The reference view must
        // share its top-left with the grid, as the pages pager or the dock itself does.
        float[] at = centre(pageOf);
        return new float[]{at[0] - pageOf.getWidth() / 2f + grid.cellToX(x, y) + grid.cellWidth / 2f,
                at[1] - pageOf.getHeight() / 2f + grid.cellToY(x, y) + grid.cellHeight / 2f};
    }

    /** Moves the dragged item to the point and lifts the finger there. */
    private void dropAt(float[] at) {
        touch(MotionEvent.ACTION_MOVE, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
    }

    private static DragItem storedItem(String id) {
        // Looks in both tables, since widgets are kept apart from other items; readItem builds the
        // item from the current row, and null means no row has the id.
        android.database.Cursor cursor = LauncherAct.homeStore.db.rawQuery("SELECT * FROM home WHERE id = ? UNION SELECT * FROM widget WHERE id = ?", new String[]{id, id});
        DragItem item = cursor.moveToFirst() ? LauncherAct.homeStore.readItem(cursor) : null;
        cursor.close();
        return item;
    }

    /** The group "work" at the cell (x, 0) of the first page, with the apps a and b. */
    private static void storeGroup(int x) {
        // Each member is stored with container Group at the group's cell, then marked hidden and
        // saved again.
        for (String id : new String[]{"com.example.a", "com.example.b"}) {
            DragItem sub = store(id, DragItem.ItemType.SHORTCUT, ContainerType.Group, x, 0, 1, 1);
            sub.state = ItemVisibility.Hidden;
            LauncherAct.homeStore.saveItem(sub);
        }
        DragItem group = store("work", DragItem.ItemType.GROUP, ContainerType.Desktop, x, 0, 1, 1);
        // The group's data lists the member ids in order, each followed by '#'.
        group.data = "com.example.a#com.example.b#";
        LauncherAct.homeStore.saveItem(group);
    }

    @Test
    public void longPressShowsTheItemMenuWhoseEntriesAct() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        store("com.example.mail", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 1, 0, 1, 1);
        store("com.example.maps", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 2, 0, 1, 1);
        start();
        View mail = itemView(home.pages.getCurrentPageView(), "com.example.mail");
        View maps = itemView(home.pages.getCurrentPageView(), "com.example.maps");

        // Lifting after the long press leaves the menu open; an installed app on the desktop is
        // expected to get four entries.
        float[] at = longPress(maps);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        assertTrue(options.popupShowing);
        assertEquals(4, options.menuList.getChildCount());
        click(findText(options.menuList, "Uninstall"));
        // Uninstall is started for a result, with ACTION_DELETE and a package: URI whose
        // scheme-specific part is the package.
        Intent uninstall = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.maps", uninstall.getData().getSchemeSpecificPart());
        assertFalse(options.popupShowing);
        // The uninstall screen's result comes before the home resumes; the app leaves with it.
        controller.pause();
        HomeTestSupport.uninstallApp("com.example.maps");
        // The result arrives while the home is paused and the app is already gone; after resume
        // its view is expected to be detached and its row deleted.
        shadowOf(home).receiveResult(uninstall, android.app.Activity.RESULT_OK, null);
        controller.resume();
        idle();
        assertNull(maps.getParent());
        assertNull(storedItem("com.example.maps"));

        longPress(mail);
        click(findText(options.menuList, "App info"));
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("com.example.mail", info.getData().getSchemeSpecificPart());

        at = longPress(mail);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        assertEquals(1, options.menuList.getItemDecorationCount());
        // A DOWN near the left edge at mid height, outside the menu, is expected to close it at
        // once; the UP only ends the gesture.
        touch(MotionEvent.ACTION_DOWN, 5, options.getHeight() / 2f);
        assertFalse(options.popupShowing);
        touch(MotionEvent.ACTION_UP, 5, options.getHeight() / 2f);

        longPress(mail);
        click(findText(options.menuList, "Remove"));
        assertNull(mail.getParent());
        assertNull(storedItem("com.example.mail"));
        // Removing the item also frees its cell (1, 0) on the page.
        assertEquals(0, home.pages.getCurrentPageView().countOccupied(1, 0, 1, 1));
    }

    @Test
    public void dragMovesTheItemToAFreeCellAPageOnOrTheTrash() {
        store("com.example.mail", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 0, 0, 1, 1);
        store("com.example.maps", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 3, 3, 1, 1);
        store("photos", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 0, 2, 2);
        start();
        CellLayout page = home.pages.getCurrentPageView();

        float[] at = longPress(itemView(page, "com.example.mail"));
        // Moves 60 px sideways first, then to the centre of cell (2, 1), where the row is expected
        // to be saved.
        touch(MotionEvent.ACTION_MOVE, at[0] + 60, at[1]);
        dropAt(cell(page, home.pages, 2, 1));
        assertEquals(2, storedItem("com.example.mail").cellX);
        assertEquals(1, storedItem("com.example.mail").cellY);
        assertNotNull(page.getViewAt(2, 1));
        assertNull(page.getViewAt(0, 0));

        // In edit mode a long press drags at once; held on the right edge, a page is added,
        // also after a drag that was let go on the edge at once.
        longPress(page.getViewAt(2, 1));
        dropAt(centre(home.newPageRight));
        assertEquals(1, home.pages.getPagesViewList().size());
        longPress(page.getViewAt(2, 1));
        float[] edge = centre(home.newPageRight);
        touch(MotionEvent.ACTION_MOVE, edge[0], edge[1]);
        touch(MotionEvent.ACTION_MOVE, edge[0], edge[1]);
        // Holding the item over the right edge for 600 ms is expected to add a second page and
        // switch to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, home.pages.getPagesViewList().size());
        assertEquals(1, home.pages.getCurrentItem());
        dropAt(cell(home.pages.getPagesViewList().get(1), home.pages, 1, 1));
        assertEquals(1, storedItem("com.example.mail").page);
        assertEquals(1, home.pages.getPagesViewList().get(1).getChildCount());
        // The first page keeps only maps, at (3, 3).
        assertEquals(1, page.getChildCount());
        // Edit mode lasts: the items of the old page and of the new one wobble.
        assertNotNull(page.getChildAt(0).getAnimation());
        assertNotNull(home.pages.getPagesViewList().get(1).getChildAt(0).getAnimation());

        // Item 0 of the outer pager holds the widget grid; a widget dropped on the trash zone
        // leaves both the grid and the widget table.
        home.getParentDesktop().setCurrentItem(0, false);
        idle();
        longPress(findText(home.widgetGrid, "photos"));
        dropAt(centre(home.trashZone));
        assertEquals(0, home.widgetGrid.getChildCount());
        assertNull(storedItem("photos"));
    }

    @Test
    public void editModeWobblesEveryGridAndDoneTidiesPagesAndWidgets() {
        store("com.example.mail", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 0, 0, 1, 1);
        // maps is saved a second time with page 1, so it starts alone on a second page.
        DragItem maps = store("com.example.maps", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 0, 0, 1, 1);
        maps.page = 1;
        LauncherAct.homeStore.saveItem(maps);
        store("com.example.phone", DragItem.ItemType.SHORTCUT, ContainerType.Dock, 0, 0, 1, 1);
        store("photos", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 0, 4, 2);
        store("notes", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 3, 2, 2);
        start();
        home.pages.setCurrentItem(1, false);
        idle();
        longPress(itemView(home.pages.getCurrentPageView(), "com.example.maps"));
        // Removing maps leaves the second page empty, for Done to remove later.
        click(findText(options.menuList, "Remove"));
        home.pages.setCurrentItem(0, false);
        idle();

        // Edit from the menu turns on edit mode for the dock and the widget grid as well: their
        // items are expected to wobble too.
        longPress(itemView(home.pages.getCurrentPageView(), "com.example.mail"));
        click(findText(options.menuList, "Edit"));
        assertTrue(options.getInEditMode());
        assertEquals(View.VISIBLE, home.doneButton.getVisibility());
        assertEquals(View.VISIBLE, home.widgetAddButton.getVisibility());
        View phone = itemView(home.dock, "com.example.phone");
        View clock = findText(home.widgetGrid, "photos");
        assertNotNull(phone.getAnimation());
        assertNotNull(clock.getAnimation());

        click(home.doneButton);
        assertFalse(options.getInEditMode());
        assertNull(phone.getAnimation());
        assertNull(clock.getAnimation());
        // Done drops the empty second page, so one page remains.
        assertEquals(1, home.pages.getPagesViewList().size());
        // The widget under the empty third row moves up into it.
        assertNotNull(home.widgetGrid.getViewAt(0, 2));
        // photos covers rows 0 and 1 and notes started at row 3, so row 2 was empty and notes is
        // now stored at row 2.
        assertEquals(2, storedItem("notes").cellY);

        home.enableEditMode(null);
        // Pausing is expected to leave edit mode: the done button hides and the wobble stops.
        controller.pause();
        assertEquals(View.INVISIBLE, home.doneButton.getVisibility());
        assertNull(phone.getAnimation());
    }

    @Test
    public void tapOnAGroupOpensItsFolderWhoseTitleIsEditedAndThatClosesByBackHomeOrATapOutside() {
        storeGroup(1);
        start();
        View groupView = itemView(home.pages.getCurrentPageView(), "work");
        folder.FolderView folder = home.folderOverlay;

        // Tapping the group opens its folder, with one page holding both members.
        tap(groupView);
        assertTrue(folder.isOpen);
        assertEquals(View.VISIBLE, folder.getVisibility());
        assertEquals(1, folder.pageIndicator.getCount());
        CellLayout folderPage = folder.pager.getCurrentPageView();
        assertEquals(2, folderPage.getChildCount());
        assertNotNull(itemView(folderPage, "com.example.b"));

        // Edit on a folder item shows the folder's title bar; Done then closes the folder and
        // saves the title to the group's row and its icon label.
        longPress(itemView(folderPage, "com.example.b"));
        click(findText(options.menuList, "Edit"));
        assertEquals(View.VISIBLE, folder.titleEditBar.getVisibility());
        folder.titleEdit.setText("Games");
        click(home.doneButton);
        assertFalse(folder.isOpen);
        assertEquals("Games", storedItem("work").title);
        assertNotNull(findText(groupView, "Games"));

        tap(groupView);
        assertEquals("Games", folder.titleView.getText().toString());
        // A tap at (5, 5), outside the folder's content, closes it; Back and a home intent close
        // it too, and the home intent also hides the overlay.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertFalse(folder.isOpen);
        tap(groupView);
        home.onBackPressed();
        assertFalse(folder.isOpen);
        tap(groupView);
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertFalse(folder.isOpen);
        assertEquals(View.GONE, folder.getVisibility());
    }

    @Test
    public void menuEntriesFollowTheItemTypeAndActOnWidgets() {
        installApp("com.example.mail", "Mail");
        store("settings", DragItem.ItemType.FIXED_ICON, ContainerType.Desktop, 0, 0, 1, 1);
        store("photos", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 0, 2, 2);
        store("weather", DragItem.ItemType.WIDGET, ContainerType.Widget, 2, 0, 2, 2);
        start();
        // A fixed icon is expected to get two entries, one of them Remove.
        longPress(itemView(home.pages.getCurrentPageView(), "settings"));
        assertEquals(2, options.menuList.getChildCount());
        assertNotNull(findText(options.menuList, "Remove"));
        options.dismissPopup();

        home.getParentDesktop().setCurrentItem(2, false);
        idle();
        // An app in the list gets two entries, one of them App info; dismissPopup closes each menu
        // before the next long press.
        longPress(itemView(home.getParentDesktop().getAppList().list, "Mail"));
        assertEquals(2, options.menuList.getChildCount());
        assertNotNull(findText(options.menuList, "App info"));
        options.dismissPopup();

        home.getParentDesktop().setCurrentItem(0, false);
        idle();
        // A CUSTOM_VIEW widget gets three entries, and Background colour is expected to store
        // colour 1; a WIDGET item gets only Settings, which pushes the SETTING screen.
        longPress(findText(home.widgetGrid, "photos"));
        assertEquals(3, options.menuList.getChildCount());
        click(findText(options.menuList, "Background colour"));
        assertEquals(1, storedItem("photos").color);
        longPress(findText(home.widgetGrid, "weather"));
        assertEquals(1, options.menuList.getChildCount());
        click(findText(options.menuList, "Settings"));
        assertEquals("SETTING", LauncherAct.screenStack.peek());
    }

    @Test
    public void dropsGoBackWhereNoTargetTakesThemAndCopiesAndFolderItemsLand() {
        installApp("com.example.mail", "Mail");
        store("com.example.maps", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 0, 0, 1, 1);
        store("com.example.notes", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 1, 0, 1, 1);
        storeGroup(2);
        start();
        CellLayout page = home.pages.getCurrentPageView();
        View maps = itemView(page, "com.example.maps");

        float[] at = longPress(maps);
        touch(MotionEvent.ACTION_MOVE, at[0] + 60, at[1]);
        // Dropped on an occupied cell, maps is expected to go back to (0, 0), shown and still
        // wobbling since edit mode is on.
        dropAt(centre(itemView(page, "com.example.notes")));
        assertEquals(View.VISIBLE, maps.getVisibility());
        assertEquals(maps, page.getViewAt(0, 0));
        assertNotNull(maps.getAnimation());
        longPress(maps);
        // The page indicator takes no drop either, so maps stays at (0, 0) on screen and in its
        // row.
        dropAt(centre(home.pageIndicator));
        assertEquals(maps, page.getViewAt(0, 0));
        assertEquals(0, storedItem("com.example.maps").cellX);
        click(home.doneButton);

        // An app of the list is copied: a new item in the dock, the list keeps the app.
        home.getParentDesktop().setCurrentItem(2, false);
        idle();
        // Dragging an app down out of the list moves the outer pager to the desktop, item 1.
        at = longPress(itemView(home.getParentDesktop().getAppList().list, "Mail"));
        touch(MotionEvent.ACTION_MOVE, at[0], at[1] + 60);
        assertEquals(1, home.getParentDesktop().getCurrentItem());
        // Robolectric draws no frames, so the pager's scroll to the desktop is run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getParentDesktop().computeScroll();
        assertEquals(0, home.getParentDesktop().getScrollX());
        // Dock cell (3, 0) is computed with the dock as its own reference view.
        dropAt(cell(home.dock, home.dock, 3, 0));
        assertEquals(1, home.dock.getChildCount());
        // The dock's item is a new row with container Dock, and the list still shows Mail.
        DragItem copy = (DragItem) home.dock.getViewAt(3, 0).getTag();
        assertEquals(ContainerType.Dock, storedItem(copy.id).container);
        assertNotNull(findText(home.getParentDesktop().getAppList().list, "Mail"));
        click(home.doneButton);

        // In its folder an item goes to the free cell after the others; dragged out, it lands on the desktop.
        tap(itemView(page, "work"));
        CellLayout folderPage = home.folderOverlay.pager.getCurrentPageView();
        at = longPress(itemView(folderPage, "com.example.a"));
        touch(MotionEvent.ACTION_MOVE, at[0] + 60, at[1]);
        // Dropped on cell (2, 0), past the last member, a moves to the first free cell after the
        // others: the data is reordered to b then a, and a shows at (1, 0).
        dropAt(cell(folderPage, home.folderOverlay.pager, 2, 0));
        assertEquals("com.example.b#com.example.a#", storedItem("work").data);
        folderPage = home.folderOverlay.pager.getCurrentPageView();
        assertEquals("com.example.a", ((DragItem) folderPage.getViewAt(1, 0).getTag()).id);
        at = longPress(itemView(folderPage, "com.example.a"));
        touch(MotionEvent.ACTION_MOVE, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, at[0], at[1]);
        // Dragged out to desktop cell (3, 0), a closes the folder, becomes a visible desktop item
        // and leaves the group's data.
        dropAt(cell(page, home.pages, 3, 0));
        assertFalse(home.folderOverlay.isOpen);
        DragItem moved = storedItem("com.example.a");
        assertEquals(ContainerType.Desktop, moved.container);
        assertEquals(ItemVisibility.Visible, moved.state);
        assertEquals("com.example.b#", storedItem("work").data);
        assertNotNull(page.getViewAt(3, 0));
    }
}
