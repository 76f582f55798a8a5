/*
 * Reads and writes single values in SharedPreferences through the application context. The
 * "Default" methods always use the luyalu file, while getInt and putInt take the file name from
 * the caller. Writes use apply, so the value is in memory at once and saved to disk in the
 * background.
 */
package com.m4399.luyalu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m4399.luyalu.LYLApplication;

public class PrefsUtils {

    /**
     * File name used by every Default method.
     */
    private static final String PREFS_NAME = "luyalu";

    public static int getInt(String prefsName, String key) {
        // Returns 0 when the key is missing from the named file.
        return LYLApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }
    public static void putInt(String prefsName, String key, int value) {
        SharedPreferences.Editor editor = LYLApplication.getAppContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply updates the in-memory map right away and writes to disk asynchronously without
        // reporting errors.
        editor.apply();
    }


    public static void putDefaultInt(String key, int value) {
        SharedPreferences.Editor editor = LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getDefaultInt(String key, int defValue) {
        return LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putDefaultString(String key, String value) {
        SharedPreferences.Editor editor = LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string when the key is absent; DownloadUtils treats that as no stored URL.
     */
    public static String getDefaultString(String key) {
        return LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putDefaultBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getDefaultBoolean(String key) {
        // A missing key reads as false.
        return getDefaultBoolean(key, false);
    }

    public static boolean getDefaultBoolean(String key, boolean defValue) {
        return LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putDefaultLong(String key, long value) {
        SharedPreferences.Editor editor = LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The caller's defValue is returned when the key is absent.
     */
    public static long getDefaultLong(String key, long defValue) {
        return LYLApplication.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

}
