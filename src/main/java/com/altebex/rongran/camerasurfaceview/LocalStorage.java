package com.altebex.rongran.camerasurfaceview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store in the app's SharedPreferences, so values such as the login token
 * outlive a restart. context is set by CApplication.
 */
public class LocalStorage {
    /**
     * Must be set before the first get, set or removeItem, or prefs() throws NullPointerException.
     */
    public static Context context;

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("rongran_storage", Context.MODE_PRIVATE);
    }

    /** The stored String, or null when the key was never set. */
    public static Object get(String key) {
        return prefs().getString(key, null);
    }

    public static void set(String key, Object value) {
        // Every value is stored as a String, so null becomes "null"; commit writes before
        // returning.
        prefs().edit().putString(key, String.valueOf(value)).commit();
    }

    public static void removeItem(String key) {
        prefs().edit().remove(key).commit();
    }
}
