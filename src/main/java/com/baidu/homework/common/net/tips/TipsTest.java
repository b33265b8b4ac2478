/*
 * Reads and writes one boolean in a private SharedPreferences file through the application
 * context. isOpen gives false when no context is available or the key was never written, and
 * setOpen then does nothing.
 */
package com.baidu.homework.common.net.tips;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;

/**
 * Debug switch "tips test" (set on the debug screen), kept in the app's preferences.
 */
public class TipsTest {

    private static final String PREFS = "com.baidu.homework.Preference.debug";
    private static final String KEY = "tips_test_open";

    public static boolean isOpen() {
        Context c = AppContextHolder.getAppContext();
        return c != null && c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setOpen(boolean open) {
        Context c = AppContextHolder.getAppContext();
        if (c != null) {
            // apply() writes to disk in the background, but the in-memory value is visible to
            // isOpen at once.
            c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, open).apply();
        }
    }
}
