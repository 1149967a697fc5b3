/*
 * Reads and writes typed values in one private preferences file, opened on every call through the
 * application context. Writes use apply, so the new value can be read back at once while the disk
 * write happens in the background. A string list is stored as a JSON array under a single key.
 * addToList rebuilds the whole array on each call.
 */
package com.lanbefen.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbefen.util.AppContext;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The app's settings, kept in one SharedPreferences file. */
public class Prefs {
    private static final String NAME = "lanbefen_prefs";

    /**
     * The platform caches the SharedPreferences object for each name, so looking it up on every
     * call returns the same instance.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }

    public static void putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }

    public static int getInt(String key, int def) { return prefs().getInt(key, def); }

    public static void putInt(String key, int value) { prefs().edit().putInt(key, value).apply(); }

    public static long getLong(String key, long def) { return prefs().getLong(key, def); }

    public static void putLong(String key, long value) { prefs().edit().putLong(key, value).apply(); }

    public static String getString(String key, String def) { return prefs().getString(key, def); }

    public static void putString(String key, String value) { prefs().edit().putString(key, value).apply(); }

    /**
     * Same as putString.
     */
    public static void put(String key, String value) { putString(key, value); }


    public static void remove(String key) { prefs().edit().remove(key).apply(); }

    /** The list stored under key, newest first. */
    public static List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", giving an empty list. If the stored text is not a JSON
            // array, the exception is swallowed and whatever was collected before it is returned.
            JSONArray array = new JSONArray(prefs().getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    /** Puts value first in the list under key, once, keeping at most max entries. */
    public static void addToList(String key, String value, int max) {
        List<String> list = getStringList(key);
        // Drops the earlier copy of the value so it appears only once after being moved to the
        // front.
        list.remove(value);
        list.add(0, value);
        JSONArray array = new JSONArray();
        // Example: stored [a, b, c], value b, max 2 gives [b, a, c] in memory, and [b, a] is
        // written. A max of 0 writes an empty array.
        for (int i = 0; i < list.size() && i < max; i++) {
            array.put(list.get(i));
        }
        putString(key, array.toString());
    }
}
