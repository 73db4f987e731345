/*
 * Reads and writes one private SharedPreferences file through the application context, so any
 * Context may be passed. Writes use apply, which updates memory at once and saves to disk
 * asynchronously.
 */
package com.telravik.online.shopping.youmi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferencesTool {

    private static final String NAME = "youmi_config";

    private static SharedPreferences getPreferences(Context context) {
        // Each accessor looks the file up by name again; Android caches the SharedPreferences
        // instance, so this stays cheap.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，没有该键时返回 ""
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 读取整数，没有该键时返回 0
     */
    public static int getInt(Context context, String key) {
        // A key stored as a non-int, for example through putString, makes getInt throw
        // ClassCastException.
        return getPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
