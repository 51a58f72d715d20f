/*
 * Reads and writes the app's settings in one private SharedPreferences file named "videocall".
 * Each getter returns a fixed default when the key is absent: 0 for ints, null for strings and
 * false for booleans.
 */
package com.lorvafen.videocall.Suppoter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, all in one SharedPreferences file.
 */
public class PreferenceClass {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("videocall", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        // apply returns before the value reaches disk, but a read made straight after already sees
        // the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
