/*
 * Opens the database writable when constructed and keeps that handle for every query. Items are
 * rows keyed by id; a group's data holds its sub item ids joined by '#', and readItem loads those
 * rows recursively. saveItem deletes the id from both item tables before inserting, so an item
 * that changes container ends up in exactly one table. getPages groups the visible desktop rows
 * into one list per page.
 */
package core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvatia.ioslauncherpro.util.ContainerType;
import com.pelvatia.ioslauncherpro.util.ItemVisibility;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import model.DragItem;

/**
 * The home's SQLite store. The tables home and widget hold one row per item, in the order of the
 * tuples that LauncherAct.appendItemValues writes; blacklist holds the packages kept out of the
 * app list.
 */
public class HomeStore extends SQLiteOpenHelper {
    /**
     * Ten columns without spanH, spanV and color, so rows inserted through insertValues take the
     * defaults 1, 1 and 0.
     */
    public static final String COLUMNS = "id, type, label, x, y, data, page, location, state, title";
    /**
     * One schema for both item tables; rows of each can be read by readItem.
     */
    private static final String ITEM_TABLE = " (id TEXT PRIMARY KEY, type TEXT, label TEXT, x INTEGER, y INTEGER,"
            + " data TEXT, page INTEGER, location TEXT, state TEXT, title TEXT, spanH INTEGER DEFAULT 1, spanV INTEGER DEFAULT 1, color INTEGER DEFAULT 0)";

    public final SQLiteDatabase db;

    public HomeStore(Context context) {
        // Database version 1; onUpgrade is empty, so the schema is only ever made by onCreate.
        super(context, "home.db", null, 1);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE home" + ITEM_TABLE);
        db.execSQL("CREATE TABLE widget" + ITEM_TABLE);
        db.execSQL("CREATE TABLE blacklist (package TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the value tuples that appendItemValues built into table. */
    public void insertValues(String table, CharSequence values) {
        // values must already be parenthesised tuples separated by commas, in COLUMNS order; they
        // go into the statement as text.
        db.execSQL("INSERT INTO " + table + " (" + COLUMNS + ") VALUES " + values);
    }

    /** The visible desktop items, one list per page; no list when nothing is stored. */
    public List<List<DragItem>> getPages() {
        List<List<DragItem>> pages = new ArrayList<>();
        // Rows come sorted by page only; within a page they keep SQLite's order.
        Cursor cursor = db.rawQuery("SELECT * FROM home WHERE location = ? AND state = ? ORDER BY page",
                new String[]{ContainerType.Desktop.name(), ItemVisibility.Visible.name()});
        while (cursor.moveToNext()) {
            DragItem item = readItem(cursor);
            while (pages.size() <= item.page) pages.add(new ArrayList<>());
            pages.get(item.page).add(item);
        }
        cursor.close();
        return pages;
    }

    /** The item in the cursor's current row, with a group's sub items and an app's intent. */
    public DragItem readItem(Cursor cursor) {
        DragItem item = new DragItem();
        // getColumnIndexOrThrow throws when a column is absent, and each valueOf throws on a
        // stored name that isn't an enum constant.
        item.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        item.type = DragItem.ItemType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        item.label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
        item.cellX = cursor.getInt(cursor.getColumnIndexOrThrow("x"));
        item.cellY = cursor.getInt(cursor.getColumnIndexOrThrow("y"));
        item.data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
        item.page = cursor.getInt(cursor.getColumnIndexOrThrow("page"));
        item.container = ContainerType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("location")));
        item.state = ItemVisibility.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("state")));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.spanH = cursor.getInt(cursor.getColumnIndexOrThrow("spanH"));
        item.spanV = cursor.getInt(cursor.getColumnIndexOrThrow("spanV"));
        item.color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
        if (item.type == DragItem.ItemType.GROUP) {
            // Stored data ends with '#', e.g. "a#b#"; split drops the trailing empty piece, giving
            // a and b. An id with no row is skipped silently.
            for (String subId : item.data.split("#")) {
                // Sub items are looked up in home by id alone, without the location and state
                // filters; a sub item that is itself a group recurses.
                Cursor sub = db.rawQuery("SELECT * FROM home WHERE id = ?", new String[]{subId});
                if (sub.moveToFirst()) item.subItems.add(readItem(sub));
                sub.close();
            }
        } else if (item.type != DragItem.ItemType.CUSTOM_VIEW && item.type != DragItem.ItemType.WIDGET) {
            try {
                // A URI that fails to parse leaves intent null and the item is still returned.
                item.intent = Intent.parseUri(item.data, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /** Writes the item's place, span, label and state to the table of its container. */
    public void saveItem(DragItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("type", item.type.name());
        values.put("label", item.label);
        values.put("x", item.cellX);
        values.put("y", item.cellY);
        values.put("data", item.data);
        values.put("page", item.page);
        values.put("location", item.container.name());
        values.put("state", item.state.name());
        values.put("title", item.title);
        values.put("spanH", item.spanH);
        values.put("spanV", item.spanV);
        values.put("color", item.color);
        // Deleting first from both tables avoids a primary key clash and removes a copy left in
        // the other table.
        deleteRow(item.id);
        db.insert(tableOf(item), null, values);
    }

    /** Stores the group with the ids of its sub items, in their order, as its data. */
    public void saveGroup(DragItem group) {
        StringBuilder ids = new StringBuilder();
        // Each id is followed by '#', e.g. sub items a and b give "a#b#".
        for (DragItem sub : group.subItems) ids.append(sub.id).append('#');
        group.data = ids.toString();
        // Only the group row is written; sub items need their own saveItem.
        saveItem(group);
    }

    /** Removes the item, and a group's sub items, from the store. */
    public void deleteItem(DragItem item) {
        // Sub items, and their own sub items, go before the group's row.
        for (DragItem sub : item.subItems) deleteItem(sub);
        deleteRow(item.id);
    }

    private void deleteRow(String id) {
        db.delete("home", "id = ?", new String[]{id});
        db.delete("widget", "id = ?", new String[]{id});
    }

    public static String tableOf(DragItem item) {
        return item.container == ContainerType.Widget ? "widget" : "home";
    }

    public void loadBlacklist(List<String> packages) {
        Cursor cursor = db.rawQuery("SELECT package FROM blacklist", null);
        while (cursor.moveToNext()) packages.add(cursor.getString(0));
        cursor.close();
    }

    public void saveBlacklist(List<String> packages) {
        // Replaces the whole blacklist; a repeated package fails the primary key, db.insert
        // returns -1, and the first row stays.
        db.delete("blacklist", null, null);
        for (String pkg : packages) {
            ContentValues values = new ContentValues();
            values.put("package", pkg);
            db.insert("blacklist", null, values);
        }
    }
}
