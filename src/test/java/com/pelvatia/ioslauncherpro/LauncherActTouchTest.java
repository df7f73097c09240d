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
    private ActivityController<LauncherAct> controller;
    private LauncherAct home;
    private ItemOptionView options;
    private long downTime;

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    private void start() {
        controller = startHome();
        home = controller.get();
        options = home.getItemOptionView();
    }

    /** The centre of the view in the item option view's coordinates. */
    private float[] centre(View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        options.getLocationOnScreen(origin);
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        options.dispatchTouchEvent(event);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        return at;
    }

    private View itemView(View grid, String label) {
        return (View) findText(grid, label).getParent().getParent();
    }

    private static DragItem storedItem(String id) {
        android.database.Cursor cursor = LauncherAct.homeStore.db.rawQuery("SELECT * FROM home WHERE id = ? UNION SELECT * FROM widget WHERE id = ?", new String[]{id, id});
        DragItem item = cursor.moveToFirst() ? LauncherAct.homeStore.readItem(cursor) : null;
        cursor.close();
        return item;
    }

    /** The group "work" at the cell (x, 0) of the first page, with the apps a and b. */
    private static void storeGroup(int x) {
        for (String id : new String[]{"com.example.a", "com.example.b"}) {
            DragItem sub = store(id, DragItem.ItemType.SHORTCUT, ContainerType.Group, x, 0, 1, 1);
            sub.state = ItemVisibility.Hidden;
            LauncherAct.homeStore.saveItem(sub);
        }
        DragItem group = store("work", DragItem.ItemType.GROUP, ContainerType.Desktop, x, 0, 1, 1);
        group.data = "com.example.a#com.example.b#";
        LauncherAct.homeStore.saveItem(group);
    }

    @Test
    public void longPressShowsTheItemMenuWhoseEntriesAct() {
        installApp("com.example.mail", "Mail");
        store("com.example.mail", DragItem.ItemType.SHORTCUT, ContainerType.Desktop, 1, 0, 1, 1);
        start();
        View mail = itemView(home.pages.getCurrentPageView(), "com.example.mail");

        float[] at = longPress(mail);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        assertTrue(options.popupShowing);
        assertEquals(4, options.menuList.getChildCount());
        click(findText(options.menuList, "Uninstall"));
        Intent uninstall = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.mail", uninstall.getData().getSchemeSpecificPart());
        assertFalse(options.popupShowing);

        longPress(mail);
        click(findText(options.menuList, "App info"));
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("com.example.mail", info.getData().getSchemeSpecificPart());

        at = longPress(mail);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        touch(MotionEvent.ACTION_DOWN, 5, options.getHeight() / 2f);
        assertFalse(options.popupShowing);
        touch(MotionEvent.ACTION_UP, 5, options.getHeight() / 2f);

        longPress(mail);
        click(findText(options.menuList, "Remove"));
        assertNull(mail.getParent());
        assertNull(storedItem("com.example.mail"));
        assertEquals(0, home.pages.getCurrentPageView().countOccupied(1, 0, 1, 1));
    }

    @Test
    public void menuEntriesFollowTheItemTypeAndActOnWidgets() {
        installApp("com.example.mail", "Mail");
        store("settings", DragItem.ItemType.FIXED_ICON, ContainerType.Desktop, 0, 0, 1, 1);
        store("clock", DragItem.ItemType.CUSTOM_VIEW, ContainerType.Widget, 0, 0, 2, 2);
        store("weather", DragItem.ItemType.WIDGET, ContainerType.Widget, 2, 0, 2, 2);
        start();
        longPress(itemView(home.pages.getCurrentPageView(), "settings"));
        assertEquals(2, options.menuList.getChildCount());
        assertNotNull(findText(options.menuList, "Remove"));
        options.dismissPopup();

        home.getParentDesktop().setCurrentItem(2, false);
        idle();
        longPress(itemView(home.getParentDesktop().getAppList().list, "Mail"));
        assertEquals(2, options.menuList.getChildCount());
        assertNotNull(findText(options.menuList, "App info"));
        options.dismissPopup();

        home.getParentDesktop().setCurrentItem(0, false);
        idle();
        longPress(findText(home.widgetGrid, "clock"));
        assertEquals(3, options.menuList.getChildCount());
        click(findText(options.menuList, "Background colour"));
        assertEquals(1, storedItem("clock").color);
        longPress(findText(home.widgetGrid, "weather"));
        assertEquals(1, options.menuList.getChildCount());
        click(findText(options.menuList, "Settings"));
        assertEquals("SETTING", LauncherAct.screenStack.peek());
    }

    @Test
    public void tapOnAGroupOpensItsFolderWhoseTitleIsEditedAndThatClosesByBackHomeOrATapOutside() {
        storeGroup(1);
        start();
        View groupView = itemView(home.pages.getCurrentPageView(), "work");
        folder.FolderView folder = home.folderOverlay;

        tap(groupView);
        assertTrue(folder.isOpen);
        assertEquals(View.VISIBLE, folder.getVisibility());
        assertEquals(1, folder.pageIndicator.getCount());
        CellLayout folderPage = folder.pager.getCurrentPageView();
        assertEquals(2, folderPage.getChildCount());
        assertNotNull(itemView(folderPage, "com.example.b"));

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
}
