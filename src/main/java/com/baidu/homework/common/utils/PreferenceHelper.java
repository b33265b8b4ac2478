/*
 * Gives typed access to SharedPreferences, keyed by enum constants. Each constant's
 * NameSpaceProvider namespace picks the preference file, and its name() is the key inside that
 * file. Getters also cast the constant to DefaultValueProvider and return its default when the key
 * is absent. Files are opened through the application context and cached per namespace under the
 * class lock. Writes use Editor.apply, so they are visible in memory at once and reach disk
 * asynchronously. Arbitrary objects are stored as JSON strings.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.collection.ArrayMap;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.core.json.JsonUtils;

import java.util.Set;

public class PreferenceHelper {

    /**
     * Maps a namespace to its SharedPreferences. Every access is inside
     * synchronized(PreferenceHelper.class), and entries are never removed, so each file is opened
     * once per process.
     */
    private static ArrayMap<String, SharedPreferences> cache = new ArrayMap<>();

    public static <T extends Enum<T>> String getEnumName(T enumVal) {
        // Keys are the constant names, so renaming an enum constant makes its previously stored
        // value unreachable.
        return enumVal.name();
    }

    /**
     * Namespace "user" maps to the private file "com.baidu.homework.Preference.user". Enums that
     * share a namespace share one file, so their constant names must not collide.
     */
    private static <T extends NameSpaceProvider> SharedPreferences getPreferences(T enumVal) {
        String nameSpace = enumVal.getNameSpace();
        synchronized (PreferenceHelper.class) {
            SharedPreferences preference = cache.get(nameSpace);
            if (preference == null) {
                if (cache.get(nameSpace) == null) {
                    preference = AppContextHolder
                            .getAppContext()
                            .getSharedPreferences(
                                    "com.baidu.homework.Preference." + nameSpace,
                                    Context.MODE_PRIVATE);
                    cache.put(nameSpace, preference);
                } else {
                    preference = cache.get(nameSpace);
                }
            }
            return preference;
        }
    }

    /**
     * Prefixes "out." to the namespace, so "cfg" becomes the file
     * "com.baidu.homework.Preference.out.cfg". A new anonymous provider is made on each call, but
     * the cache is keyed by string, so repeated calls return the same instance.
     */
    public static SharedPreferences getOutPreferences(final String nameSpace) {

        return getPreferences(new NameSpaceProvider() {
            @Override
            public String getNameSpace() {
                return "out." + nameSpace;
            }
        });
    }

    public static void openPreferences(Context context, NameSpaceProvider nameSpaceProvider) {

        String nameSpace = nameSpaceProvider.getNameSpace();
        if (nameSpace == null) {
            return;
        } else {
            openPreferences(context, nameSpace);
        }
    }

    /**
     * Loads the file through the given context and discards the result. Nothing is put into cache,
     * exceptions are swallowed, and a null context returns at once.
     */
    public static void openPreferences(Context context, String nameSpace) {

        if (context == null) {
            return;
        }
        try {
            context.getSharedPreferences("com.baidu.homework.Preference." + nameSpace, Context.MODE_PRIVATE);
        } catch (Throwable t) {
            // 忽略异常
        }
    }

    /**
     * A stored value wins even when it equals the default. When the key is absent, the default
     * must be a Long or null (null gives 0L); any other type throws ClassCastException.
     */
    public static <T extends Enum<T>> Long getLong(T enumVal) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        if (preferences.contains(name)) {
            return preferences.getLong(name, 0);
        } else {
            Object value = ((DefaultValueProvider) enumVal).getDefaultValue();
            return value != null ? (Long)value : 0L;
        }
    }

    /**
     * Synchronized on the class, the same monitor getPreferences takes; the lock is reentrant, so
     * the nested acquisition does not block.
     */
    public static synchronized <T extends Enum<T>> void putLong(T enumVal, long value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    /**
     * Same rule as getLong: the default must be an Integer or null, and null gives 0.
     */
    public static <T extends Enum<T>> int getInt(T enumVal) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        if (preferences.contains(name)) {
            return preferences.getInt(name, 0);
        } else {
            Object o = ((DefaultValueProvider) enumVal).getDefaultValue();
            return o != null ? (Integer)o : 0;
        }
    }

    public static synchronized <T extends Enum<T>> void putInt(T enumVal, int value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * An absent key with a null default returns null.
     */
    public static <T extends Enum<T>> String getString(T enumVal) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        if (preferences.contains(name)) {
            return preferences.getString(name, null);
        } else {
            Object o = ((DefaultValueProvider) enumVal).getDefaultValue();
            return o != null ? (String)o : null;
        }
    }

    public static synchronized <T extends Enum<T>> void putString(T enumVal, String value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * The default must be a Boolean or null; null gives false.
     */
    public static <T extends Enum<T>> boolean getBoolean(T enumVal) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        if (preferences.contains(name)) {
            return preferences.getBoolean(name, false);
        } else {
            Object o = ((DefaultValueProvider) enumVal).getDefaultValue();
            return o != null ? (Boolean)o : false;
        }
    }

    public static <T extends Enum<T>> void putBoolean(T enumVal, boolean value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static <T extends Enum<T>> void putFloat(T enumVal, float value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.putFloat(name, value);
        editor.apply();
    }

    public static <T extends Enum<T>> void putStringSet(T enumVal, Set<String> value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.putStringSet(name, value);
        editor.apply();
    }

    /**
     * A null value removes the key, so getObject falls back to the default again. Otherwise the
     * value is serialized with JsonUtils and stored as a plain string, which getString on the same
     * constant would return raw.
     */
    public static <T extends Enum<T>> void putObject(T enumVal, Object value) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        if (value == null) {
            PreferenceHelper.remove(enumVal);
        } else {
            String jsonString = JsonUtils.toJson(value);
            String name = getEnumName(enumVal);
            Editor editor = preferences.edit();
            editor.putString(name, jsonString);
            editor.apply();
        }
    }

    /**
     * The stored JSON is parsed into clazz. When the key is absent, the default is cast unchecked
     * to E, so a mismatched default fails with ClassCastException only where the caller uses the
     * result.
     */
    public static <E, T extends Enum<T>> E getObject(T enumVal, Class<E> clazz) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        if (preferences.contains(name)) {
            String json = preferences.getString(name, null);
            return JsonUtils.fromJson(json, clazz);
        } else
            return (E)((DefaultValueProvider) enumVal).getDefaultValue();
    }

    /**
     * Counts only stored keys: a constant with just a default reports false until setDefault or a
     * put runs.
     */
    public static <T extends Enum<T>> boolean contains(T enumVal) {
        return getPreferences((NameSpaceProvider) enumVal).contains(getEnumName(enumVal));
    }

    public static <T extends Enum<T>> void remove(T enumVal) {
        SharedPreferences preferences = getPreferences((NameSpaceProvider) enumVal);
        String name = getEnumName(enumVal);
        Editor editor = preferences.edit();
        editor.remove(name);
        editor.apply();
    }

    /**
     * Persists the default so that contains becomes true. Types are tested in the order Boolean,
     * Integer, Long, String, Float, Set; anything else goes to putObject as JSON, and a null
     * default reaches putObject and removes the key. A Set is written as a string set, so it must
     * hold only Strings.
     */
    public static <T extends Enum<T>> void setDefault(T enumVal) {
        Object defaultValue = ((DefaultValueProvider) enumVal).getDefaultValue();
        if (defaultValue instanceof Boolean) {
            putBoolean(enumVal, (Boolean)defaultValue);
        } else if (defaultValue instanceof Integer) {
            putInt(enumVal, (Integer)defaultValue);
        } else if (defaultValue instanceof Long) {
            putLong(enumVal, (Long)defaultValue);
        } else if (defaultValue instanceof String) {
            putString(enumVal, (String)defaultValue);
        } else if (defaultValue instanceof Float) {
            putFloat(enumVal, (Float)defaultValue);
        } else if (defaultValue instanceof Set) {
            putStringSet(enumVal, (Set)defaultValue);
        } else {
            putObject(enumVal, defaultValue);
        }
    }

    /**
     * Every enum passed to the accessors must implement this, or the cast throws
     * ClassCastException.
     */
    public interface NameSpaceProvider {

        String getNameSpace();
    }

    /**
     * Supplies what getters return when the key is absent; the default's runtime type also selects
     * which put method setValue and setDefault call.
     */
    public interface DefaultValueProvider extends NameSpaceProvider {

        Object getDefaultValue();

        /**
         * Must be implemented by an enum, because this is cast to Enum. Types are compared by
         * exact class: with an Integer default of 0, setValue(5L) throws because Long differs from
         * Integer. A null default skips the check and stores the value as JSON, and a non-null
         * default requires a non-null value.
         */
        default <T> void setValue(T value) {
            Object defaultValue = getDefaultValue();
            if (defaultValue != null && defaultValue.getClass() != value.getClass()) {
                //为了防止这种输入发生
                throw new RuntimeException("set value not match the default value type!");
            }
            if (defaultValue instanceof Boolean) {
                PreferenceHelper.putBoolean((Enum)this, ((Boolean)value).booleanValue());
            } else if (defaultValue instanceof Integer) {
                PreferenceHelper.putInt((Enum)this, ((Integer)value).intValue());
            } else if (defaultValue instanceof Long) {
                PreferenceHelper.putLong((Enum)this, ((Long)value).longValue());
            } else if (defaultValue instanceof String) {
                PreferenceHelper.putString((Enum)this, (String)value);
            } else if (defaultValue instanceof Float) {
                PreferenceHelper.putFloat((Enum)this, ((Float)value).floatValue());
            } else if (defaultValue instanceof Set) {
                PreferenceHelper.putStringSet((Enum)this, (Set)value);
            } else {
                PreferenceHelper.putObject((Enum)this, value);
            }
        }
    }
}
