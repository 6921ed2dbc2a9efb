/*
 * Reads and writes typed values in the solar_engine_sp preferences file. Every call fetches the
 * context from Global afresh, so the accessors start working as soon as Global holds one. Writes
 * go through apply, which updates memory at once and saves to disk in the background.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;

/**
 * The SDK's settings and state, in one SharedPreferences file of the application context. Before
 * initialize there is no context: reads give their defaults and writes are skipped.
 */
public final class SPUtils {

    public static final String SP_FILE_NAME = "solar_engine_sp";

    /**
     * Android caches SharedPreferences by file name, so repeated lookups return the same instance
     * instead of reopening the file.
     */
    private static SharedPreferences getPreferences() {
        Context context = Global.getInstance().getContext();
        return Objects.isNull(context) ? null : context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences preferences = getPreferences();
        // SharedPreferences throws ClassCastException for a key stored under another type, and
        // this method does not catch it.
        return Objects.isNull(preferences) ? defaultValue : preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = getPreferences();
        return Objects.isNull(preferences) ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences preferences = getPreferences();
        return Objects.isNull(preferences) ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences preferences = getPreferences();
        return Objects.isNull(preferences) ? defaultValue : preferences.getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (Objects.isNotNull(preferences)) {
            // A null value is saved as "", so later reads of this key never return null.
            preferences.edit().putString(key, value == null ? "" : value).apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (Objects.isNotNull(preferences)) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        if (Objects.isNotNull(preferences)) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        SharedPreferences preferences = getPreferences();
        if (Objects.isNotNull(preferences)) {
            // Each put opens its own editor, so writes to several keys are saved separately and
            // are not atomic together.
            preferences.edit().putLong(key, value).apply();
        }
    }
}
