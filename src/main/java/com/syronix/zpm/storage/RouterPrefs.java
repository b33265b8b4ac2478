/*
 * Static wrapper over the private SharedPreferences file "sp_zpm_router", looked up again through
 * Environment2's context on every call. Writes use apply(), so later reads in the same process see
 * a value at once while its disk write happens asynchronously. Objects are stored as JSON strings.
 */
package com.syronix.zpm.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syronix.zpm.core.Environment2;
import com.dradenor.json.JsonParser;

import java.lang.reflect.Type;

public class RouterPrefs {

    /**
     * Opens the preferences file ahead of first use, so later calls find it already loaded. The
     * returned instance is discarded.
     */
    public static void touchPrefs() {
        Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String key, String value) {
        Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns -1 when the key is absent.
     */
    public static int getInt(String key) {
        return Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putObject(String key, Object o) {
        SharedPreferences local = Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE);
        // A null object is ignored rather than clearing the key, so an earlier stored value
        // survives putObject(key, null).
        if (o != null) {
            local.edit().putString(key, JsonParser.toJson(o)).apply();
        }
    }

    /**
     * A missing or empty string gives null. Otherwise the JSON is decoded to the given generic
     * type, such as RecordStore's TypeToken map.
     */
    public static <E> E getObject(String key, Type type) {
        SharedPreferences local = Environment2.getContext().getSharedPreferences("sp_zpm_router", Context.MODE_PRIVATE);
        String json = local.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonParser.fromJson(json, type);
    }
}
