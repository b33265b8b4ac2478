/*
 * Reads and writes string values in the private preferences file named by PREF_NAME, through a
 * single instance created lazily by the nested Holder class. putString writes with commit, so it
 * blocks until the value is stored and returns whether the write succeeded. PREF_NAME is mutable,
 * so changing it redirects later calls.
 */
package com.syronix.log;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    public static String PREF_NAME = "JumpRopePref";

    private PrefHelper() {
    }

    public static PrefHelper getInstance() {
        return Holder.INSTANCE;
    }

    public boolean putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getString(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static class Holder {
        public static final PrefHelper INSTANCE = new PrefHelper();
    }
}
