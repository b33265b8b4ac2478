/*
 * Reads and removes login values in the older shared-preferences file. Values are plain strings,
 * and a missing key reads as the empty string. Cached user info is stored as JSON and decoded with
 * JsonDecoder. LoginManager.loadUserInfo reads it once, copies it into LoginPreferences and then
 * clears it here.
 */
package com.baidu.homework.common.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.net.parse.json.JsonDecoder;

public class CommonPrefs {
    public static String getPassportToken() {
        return getCommonPref(LoginModulePreference.KEY_PASSPORT_ZYBUSS.name());
    }

    public static void clearPassportToken() {
        removeCommonPref(LoginModulePreference.KEY_PASSPORT_ZYBUSS.name());
    }

    public static UserInfo getCachedUserInfo() {
        return readObjectPref(LoginModulePreference.KEY_USER_INFO.name(), UserInfo.class);
    }

    public static void clearCachedUserInfo() {
        removeCommonPref(LoginModulePreference.KEY_USER_INFO.name());
    }

    public static String getCommonPref(String key) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.CommonPreference", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static void removeCommonPref(String key) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.CommonPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        // apply() writes to disk asynchronously but removes the in-memory value at once, so a read
        // that follows already sees the key gone.
        editor.apply();
    }

    private static <T> T readObjectPref(String key, Class<T> cClass) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.CommonPreference", Context.MODE_PRIVATE);
        String result = pref.getString(key, "");
        // An empty or missing value returns null without parsing. A parse failure is printed and
        // also yields null, so callers only need a null check.
        if (!TextUtils.isEmpty(result)) {
            T object = null;
            try {
                object = JsonDecoder.getInstance().fromJson(result, cClass);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return object;
        } else {
            return null;
        }
    }
}
