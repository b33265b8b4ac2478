/*
 * Stores integers in the private preferences file ZybSportSdk, always through the application
 * context. initPrefs only fetches the file once ahead of use. getPrefInt returns -1 for a missing
 * key, and putPrefInt writes with apply, which updates memory at once and the disk in the
 * background.
 */
package com.syronix.log;

import android.content.Context;
import android.content.SharedPreferences;

public class SportPrefs {

    public static void initPrefs(Context context) {
        context = context.getApplicationContext();
        context.getSharedPreferences("ZybSportSdk", Context.MODE_PRIVATE);
    }

    public static int getPrefInt(Context context, String key) {
        context = context.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("ZybSportSdk", Context.MODE_PRIVATE);
        return preferences.getInt(key, -1);
    }

    public static void putPrefInt(Context context, String key, int value) {
        context = context.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("ZybSportSdk", Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).apply();
    }
}
