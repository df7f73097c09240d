/*
 * Robolectric tests that put widgets into the session's home store before LauncherAct starts, then
 * read the text that the widget grid shows, and that feed notifications to NLService and read the
 * per-app badge counts on the dock. Each widget test replaces Session.instance first, because
 * store() writes through Session.instance.homeStore; every item must be stored before startHome or
 * the grid starts without it.
 */
package com.pelvatia.ioslauncherpro;

import static com.pelvatia.ioslauncherpro.HomeTestSupport.findText;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.installApp;
import static com.pelvatia.ioslauncherpro.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.format.DateFormat;
import android.view.View;

import com.pelvatia.ioslauncherpro.util.ContainerType;
import com.pelvatia.ioslauncherpro.util.NLService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import common.BadgeView;
import model.DragItem;
import session.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LauncherActWidgetsTest {

    @Before
    public void setUp() {
        HomeTestSupport.reset();
    }

    @Test
    public void widgetsShowTheTickersTimeAndFlagsAndTheWorldClockCities() {
        // A fresh Session on the Robolectric application must exist before store() runs, since
        // store() saves through it.
        Session.instance = new Session(RuntimeEnvironment.getApplication());
        // Clock at column 0 and status at column 2, each two cells wide; the world clock sits
        // below them at row 2 and spans all four columns.
        store("clock", DragItem.ItemType.CUSTOM_VIEW, 0, 0, 2);
        store("status", DragItem.ItemType.CUSTOM_VIEW, 2, 0, 2);
        store("world_clock", DragItem.ItemType.WIDGET, 0, 2, 4);
        // Taken before the home starts, so the shown minute lies between start and end.
        long start = System.currentTimeMillis();
        LauncherAct home = startHome().get();
        // getViewAt takes the same cellX, cellY pair that store() saved.
        String clock = text(home.widgetGrid.getViewAt(0, 0));
        String world = text(home.widgetGrid.getViewAt(0, 2));
        View status = home.widgetGrid.getViewAt(2, 0);

        // The widgets read the device's clock; a minute may turn while the home starts.
        long end = System.currentTimeMillis();
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        // Either minute passes: a clock built just before a minute turns matches start, one built
        // after it matches end.
        assertTrue(clock, clock.equals(time("HH:mm\nEEE d MMM", TimeZone.getDefault(), start))
                || clock.equals(time("HH:mm\nEEE d MMM", TimeZone.getDefault(), end)));
        // The Tokyo line comes first, with two spaces between city and time.
        assertTrue(world, world.startsWith("Tokyo  " + time("HH:mm", tokyo, start))
                || world.startsWith("Tokyo  " + time("HH:mm", tokyo, end)));
        // No city preference is stored in this test, and the widget then shows four lines.
        assertEquals(4, world.split("\n").length);
        assertTrue(text(status).endsWith("Airplane mode off"));

        // The setting is only written here; the six-second idle lets any delayed or repeating
        // refresh the status widget posts run before its text is read again.
        Settings.Global.putInt(home.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(text(status).endsWith("Airplane mode on"));
    }

    @Test
    public void aStoredListOfFewerThanFourCitiesIsTheWorldClocks() {
        Session.instance = new Session(RuntimeEnvironment.getApplication());
        // One zone ID is stored as the city list; the widget names it Paris.
        Session.prefs().putString(R.string.pref_key_world_clock_country, "Europe/Paris");
        store("world_clock", DragItem.ItemType.WIDGET, 0, 0, 4);
        LauncherAct home = startHome().get();
        String world = text(home.widgetGrid.getViewAt(0, 0));
        // matches needs the whole text to fit, so a second line would fail the test.
        assertTrue(world, world.matches("Paris  \\d\\d:\\d\\d"));
    }

    /**
     * Android's DateFormat takes the Calendar, so the zone given here, not the default, decides
     * the hour.
     */
    private static String time(String pattern, TimeZone zone, long millis) {
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(millis);
        return DateFormat.format(pattern, calendar).toString();
    }

    /**
     * Id and data are both the name; every item is two rows tall and lands in the widget
     * container.
     */
    private static void store(String name, DragItem.ItemType type, int cellX, int cellY, int spanH) {
        DragItem item = new DragItem();
        item.id = name;
        item.type = type;
        item.data = name;
        item.container = ContainerType.Widget;
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanH = spanH;
        item.spanV = 2;
        Session.instance.homeStore.saveItem(item);
    }

    /**
     * Each widget read here is expected to be a TextView; any other view throws
     * ClassCastException.
     */
    private static String text(View widget) {
        return ((android.widget.TextView) widget).getText().toString();
    }

    @Test
    public void notificationsPostedAndRemovedShowOnTheirAppsBadges() {
        installApp("com.example.mail", "Mail");
        installApp("com.example.maps", "Maps");
        LauncherAct home = startHome().get();
        NLService service = Robolectric.buildService(NLService.class,
                new Intent(NotificationListenerService.SERVICE_INTERFACE)).create().bind().get();

        // Mail posts ids 1 and 2, maps posts id 1, then mail id 1 comes again: mail counts 2, maps
        // 1.
        service.onNotificationPosted(notification("com.example.mail", 1, 1000));
        service.onNotificationPosted(notification("com.example.mail", 2, 2000));
        service.onNotificationPosted(notification("com.example.maps", 1, 3000));
        // An update reposts a notification with a new post time; it is still one.
        service.onNotificationPosted(notification("com.example.mail", 1, 4000));
        // Two steps up from the label reach the BadgeView around the dock icon.
        BadgeView mail = (BadgeView) findText(home.dock, "Mail").getParent().getParent();
        BadgeView maps = (BadgeView) findText(home.dock, "Maps").getParent().getParent();
        assertEquals(View.VISIBLE, mail.badge.getVisibility());
        assertEquals("2", mail.badge.getText().toString());
        assertEquals("1", maps.badge.getText().toString());

        // Removing mail id 1 leaves id 2 (count 1); removing id 2 as well hides mail's badge while
        // maps keeps its own.
        service.onNotificationRemoved(notification("com.example.mail", 1, 4000));
        assertEquals("1", mail.badge.getText().toString());
        service.onNotificationRemoved(notification("com.example.mail", 2, 2000));
        assertEquals(View.GONE, mail.badge.getVisibility());
        assertEquals(View.VISIBLE, maps.badge.getVisibility());
    }

    /**
     * Only package, id and post time change between calls; the tag is null, so notifications of
     * one package differ by id alone.
     */
    private static StatusBarNotification notification(String packageName, int id, long postTime) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "mail").build();
        return new StatusBarNotification(packageName, packageName, id, null, 10001, 0, notification,
                Process.myUserHandle(), null, postTime);
    }
}
