/*
 * Lets Robolectric tests start the launcher's home activity the way the system does, against apps
 * and stored rows set up beforehand. The home keeps process-wide static state, so each test first
 * clears it. It then installs launcher apps in the shadow package manager or writes rows into the
 * home store, and only then starts the home, which reads both while starting. Afterwards the main
 * looper is drained so posted work finishes, and views are found by the exact text they show.
 */
package com.pelvatia.ioslauncherpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.HashMap;

import com.pelvatia.ioslauncherpro.util.ContainerType;

import core.AppLoader;
import home.NotificationCounts;
import model.DragItem;
import session.Session;
import state.LauncherState;

/** Starts LauncherAct as Android does, with launcher apps that a test installs. */
public final class HomeTestSupport {

    /** The home keeps static state for the process; each test starts from a new process's. */
    public static void reset() {
        // The home store is closed while the session can still be reached; once the instance is
        // null nothing here could close it.
        if (Session.instance != null) Session.instance.homeStore.close();
        Session.instance = null;
        AppLoader.instance = null;
        LauncherAct.instance = null;
        // The screen stack is static and emptied in place, so names pushed by an earlier test do
        // not change how Back behaves in the next one.
        LauncherAct.screenStack.clear();
        LauncherAct.lastDarkMode = LauncherAct.lastWifiEnabled = LauncherAct.lastBluetoothEnabled = LauncherAct.lastAirplaneModeOn = false;
        LauncherState.appDrawerOpen = false;
        LauncherState.keyboardVisible = false;
        // New collections replace the old ones, so objects from the previous test that still hold
        // the old list or map do not share them with this test.
        LauncherState.blacklist = new ArrayList<>();
        NotificationCounts.counts = new HashMap<>();
    }

    /**
     * Registers the activity packageName + ".Main" with a MAIN/LAUNCHER filter, so a query for
     * launcher activities finds it; installApp("com.example.mail", "Mail") adds
     * com.example.mail/com.example.mail.Main labelled Mail.
     */
    public static void installApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Builds the same component name as installApp, so it undoes only apps installed that way;
     * both the filter and the activity are dropped.
     */
    public static void uninstallApp(String packageName) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.clearIntentFilterForActivity(new ComponentName(packageName, packageName + ".Main"));
        pm.removeActivity(new ComponentName(packageName, packageName + ".Main"));
    }

    public static ActivityController<LauncherAct> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the looper is drained.
        ActivityController<LauncherAct> controller = Robolectric.buildActivity(LauncherAct.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Stores an item for the home to read when it starts; an app's id is its package. Its fields
     * may be changed and saved again.
     */
    public static DragItem store(String id, DragItem.ItemType type, ContainerType container, int x, int y, int spanH, int spanV) {
        // The session is made on demand so rows can be saved before the home exists, and the
        // static store is pointed at it so the starting home reads these rows.
        if (Session.instance == null) Session.instance = new Session(RuntimeEnvironment.getApplication());
        LauncherAct.homeStore = Session.get().homeStore;
        DragItem item = new DragItem();
        item.id = id;
        item.type = type;
        // The label is the id, which is why tests find stored items by their id text.
        item.label = id;
        item.container = container;
        item.cellX = x;
        item.cellY = y;
        item.spanH = spanH;
        item.spanV = spanV;
        boolean widget = type == DragItem.ItemType.CUSTOM_VIEW || type == DragItem.ItemType.WIDGET;
        // Apps get an intent URI naming the component that installApp registers: id
        // "com.example.mail" gives "#Intent;component=com.example.mail/.Main;end", where the
        // leading dot puts the class in that package.
        item.data = widget ? id : "#Intent;component=" + id + "/.Main;end";
        LauncherAct.homeStore.saveItem(item);
        return item;
    }

    /** Runs what the main looper holds, layout passes included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows the text. */
    public static TextView findText(View root, String text) {
        // Searches depth first, a parent before its children in child order, and needs the whole
        // text to match, so a leading space counts; null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
