/*
 * Wraps a private SharedPreferences file named "start_up" for typed get and put of start-up
 * settings through one shared instance.
 */
package com.dradenor.sports.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;

/**
 * 启动相关 SharedPreferences 封装类（单例）
 */
public class StartUpPrefs {

    private final SharedPreferences prefs;

    /**
     * The holder's instance is created once, on the first getInstance call, during class
     * initialisation, so the app context must already be available then.
     */
    public static class SingletonHolder {
        public static final StartUpPrefs INSTANCE = new StartUpPrefs();
    }

    private StartUpPrefs() {
        prefs = AppContextHolder.getAppContext().getSharedPreferences("start_up", Context.MODE_PRIVATE);
    }

    public static StartUpPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 字符串
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    // 整型
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // 布尔值
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
