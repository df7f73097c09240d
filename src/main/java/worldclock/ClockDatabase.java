/*
 * Keeps world-clock cities in a SQLite table keyed by time-zone ID and reads them back as
 * ClockCity objects. add writes one row through the writable database, and getCities scans every
 * row into a new list.
 */
package worldclock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The world clock's cities, one row per time zone. */
public class ClockDatabase extends SQLiteOpenHelper {

    public ClockDatabase(Context context) {
        super(context, "worldclock.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (zone TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the city; a time zone that is listed already keeps one row. */
    public void add(ClockCity city) {
        ContentValues values = new ContentValues();
        values.put("zone", city.timeZone.getID());
        values.put("name", city.name);
        // The zone ID is the primary key, so CONFLICT_REPLACE overwrites the stored name of a zone
        // that is already present instead of failing or adding a second row.
        getWritableDatabase().insertWithOnConflict("city", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ClockCity> getCities() {
        List<ClockCity> cities = new ArrayList<>();
        // The query has no ORDER BY, so cities come back in no declared order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT zone, name FROM city", null);
        while (cursor.moveToNext()) cities.add(new ClockCity(TimeZone.getTimeZone(cursor.getString(0)), cursor.getString(1)));
        cursor.close();
        return cities;
    }
}
