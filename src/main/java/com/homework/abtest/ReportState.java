/*
 * Holds the current experiments in an insertion-ordered map guarded by this object's lock, and
 * mirrors them as a JSON list in shared preferences. load fills the map from that copy once;
 * replace swaps the whole map and writes a new copy.
 */
package com.homework.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.homework.abtest.model.ABItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The current experiments by key. They are kept in the preferences "abtest_items" too, so the
 * last known values are there from the next start on, before the first request answers.
 */
public final class ReportState {

    public static final ReportState instance = new ReportState();

    private static final String PREFS = "abtest_items";
    private static final String KEY = "items";

    private final Map<String, ABItemBean> items = new LinkedHashMap<>();
    /**
     * Set before parsing so a broken copy is not retried; replace sets it too, so a later load
     * cannot overwrite fresh values with the older copy.
     */
    private boolean loaded;

    private ReportState() {
    }

    public synchronized ABItemBean getItemBean(String key) {
        return key == null ? null : items.get(key);
    }

    /** Loads the kept experiments once per process. */
    synchronized void load(Context context) {
        // A null context leaves loaded false, so a later call with a context still loads.
        if (loaded || context == null) {
            return;
        }
        loaded = true;
        String json = prefs(context).getString(KEY, null);
        if (json == null) {
            return;
        }
        try {
            List<ABItemBean> list = new Gson().fromJson(json, new TypeToken<List<ABItemBean>>() { }.getType());
            if (list != null) {
                for (ABItemBean bean : list) {
                    if (bean != null && bean.getKey() != null) {
                        items.put(bean.getKey(), bean);
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // A broken copy is replaced by the next answer.
        }
    }

    /**
     * Makes list the current experiments and keeps it; returns the previous ones by key.
     */
    synchronized Map<String, ABItemBean> replace(Context context, List<ABItemBean> list) {
        // Snapshot taken before clearing, which fetch uses to find changed keys.
        Map<String, ABItemBean> previous = new LinkedHashMap<>(items);
        items.clear();
        for (ABItemBean bean : list) {
            if (bean != null && bean.getKey() != null) {
                // With duplicate keys the last entry wins but keeps the first one's position; null
                // entries and null keys are dropped.
                items.put(bean.getKey(), bean);
            }
        }
        loaded = true;
        if (context != null) {
            // apply writes in the background; the in-memory map is already current when this
            // returns.
            prefs(context).edit().putString(KEY, new Gson().toJson(new ArrayList<>(items.values()))).apply();
        }
        return previous;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
