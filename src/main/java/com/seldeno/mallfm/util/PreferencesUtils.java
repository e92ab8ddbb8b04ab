/*
 * Wraps one private SharedPreferences file named "mallfm". Each getter reads a key with a fixed or
 * given default, and each setter writes a single key through its own editor. The callers supply
 * the Context and the keys.
 */
package com.seldeno.mallfm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file, under the keys of PreferencesConstant.
 */
public class PreferencesUtils {

    /**
     * The file name that every method opens, so all keys share one file.
     */
    private static final String NAME = "mallfm";

    /**
     * Looked up again on each call. Android returns the same instance for the same name within a
     * process.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Null when nothing is stored under key.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * -1 when nothing is stored under key.
     */
    public static long getLong(Context context, String key) {
        // -1 doubles as the "absent" marker, so a stored -1 cannot be told from no value.
        return preferences(context).getLong(key, -1);
    }

    /**
     * -1 when nothing is stored under key.
     */
    public static int getInt(Context context, String key) {
        // -1 marks the absent case here too, with the same ambiguity for a stored -1.
        return preferences(context).getInt(key, -1);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
