package com.syronix.hybrid.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What pages store: in memory for the app's run, or on disk (preferences) across runs.
 */
public final class HybridStorage {

    private static final String PREFS = "hybrid_storage";
    private static final Map<String, String> MEMORY = new ConcurrentHashMap<>();

    private HybridStorage() {
    }

    public static void putMemory(String key, String data) {
        if (key == null) {
            return;
        }
        if (data == null) {
            MEMORY.remove(key);
        } else {
            MEMORY.put(key, data);
        }
    }

    public static String getMemory(String key) {
        return key == null ? null : MEMORY.get(key);
    }

    public static void putDisk(String key, String data) {
        SharedPreferences prefs = prefs();
        if (prefs == null || key == null) {
            return;
        }
        prefs.edit().putString(key, data).apply();
    }

    public static String getDisk(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null || key == null ? null : prefs.getString(key, null);
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
