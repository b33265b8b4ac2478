/*
 * Stores login values in a second private preferences file, with the values encrypted by
 * StringCipher. Objects are written as JSON and then encrypted, while reads accept either that
 * encrypted form or plain JSON. Keys are enum constant names, so callers passing a String key must
 * use name() to match what the writers store. A null object deletes the entry instead of being
 * written.
 */
package com.baidu.homework.common.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.login.a.StringCipher;
import com.baidu.homework.common.net.parse.json.JsonDecoder;
import com.baidu.homework.common.net.parse.json.JsonEncoder;

public class LoginPreferences {
    public static <T> T getObjectPref(String key, Class<T> cClass) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.ModuleUserPreference", Context.MODE_PRIVATE);
        String result = pref.getString(key, "");
        if (!TextUtils.isEmpty(result)) {
            T object = null;
            try {
                // 不含花括号的值为加密存储，需先解密
                if (!result.contains("{") && !result.contains("}")) {
                    // For example, a plain '{"uid":1}' skips decryption, while a stored value with
                    // no braces is decrypted with the false flag and then parsed.
                    object = JsonDecoder.getInstance().fromJson(StringCipher.getInstance().decrypt(result, false), cClass);
                } else {
                    object = JsonDecoder.getInstance().fromJson(result, cClass);
                }
            } catch (Throwable e) {
                // Decrypt or parse failures are printed and return null, the same result as a
                // missing key.
                e.printStackTrace();
            }
            return object;
        } else {
            return null;
        }
    }

    public static <T extends Enum<T>> void putPreference(T key, Object object) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.ModuleUserPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        if (object == null) {
            // Removal uses key.name(), the same name getKeyName gives for writes.
            removePreference(key.name());
            return;
        } else {
            String str = JsonEncoder.toJson(object);
            // Serialized to JSON before encryption, which is the form getObjectPref's decrypt
            // branch reads back.
            str = StringCipher.getInstance().encrypt(str);
            editor = pref.edit();
            editor.putString(getKeyName(key), str);
        }
        editor.apply();
    }

    public static void removePreference(String key) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.ModuleUserPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    public static <T extends Enum<T>> String getKeyName(T key) {
        return key.name();
    }

    public static String getStringPref(String key) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences sp = cxt.getSharedPreferences("com.baidu.homework.Preference.ModuleUserPreference", Context.MODE_PRIVATE);
        String result = sp.getString(key, "");
        // Every stored value goes through decrypt, matching putStringPref, which always encrypts.
        return StringCipher.getInstance().decrypt(result, false);
    }

    /**
     * synchronized on the class, so concurrent calls to this method run one at a time.
     */
    public static synchronized <T extends Enum<T>> void putStringPref(T key, String value) {
        Context cxt = AppContextHolder.getContext();
        SharedPreferences pref = cxt.getSharedPreferences("com.baidu.homework.Preference.ModuleUserPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(getKeyName(key), StringCipher.getInstance().encrypt(value));
        editor.apply();
    }
}
