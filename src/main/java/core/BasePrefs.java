/*
 * Wraps the default SharedPreferences of the app. Every getter and setter turns its resource id
 * into the key string through the context, so the stored key is the resource's text, not its id.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The default preferences, with keys given as string resources. */
public class BasePrefs {
    public final Context context;
    public final SharedPreferences preferences;

    public BasePrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(int keyRes, boolean defaultValue) {
        return preferences.getBoolean(context.getString(keyRes), defaultValue);
    }

    public void putBoolean(int keyRes, boolean value) {
        // apply updates the in-memory values at once, so getters see them immediately, while the
        // disk write happens in the background.
        preferences.edit().putBoolean(context.getString(keyRes), value).apply();
    }

    public int getInt(int keyRes, int defaultValue) {
        return preferences.getInt(context.getString(keyRes), defaultValue);
    }

    public void putInt(int keyRes, int value) {
        preferences.edit().putInt(context.getString(keyRes), value).apply();
    }

    public String getString(int keyRes, String defaultValue) {
        return preferences.getString(context.getString(keyRes), defaultValue);
    }

    public void putString(int keyRes, String value) {
        preferences.edit().putString(context.getString(keyRes), value).apply();
    }
}
