/*
 * Wraps PreferenceHelper so enum keys can be read and written by type. Every call goes straight
 * through, and only getLong and put add logic of their own. put picks the stored type from the
 * key's default value, so the key's enum must implement PreferenceHelper.DefaultValueProvider.
 */
package com.baidu.homework.common.utils;

/**
 * Short names for reading and writing enum-keyed preferences; {@link PreferenceHelper} does the
 * work (the key enums implement {@link PreferenceHelper.DefaultValueProvider}).
 */
public class PreferenceUtils {

    public static <T extends Enum<T>> boolean getBoolean(T key) {
        return PreferenceHelper.getBoolean(key);
    }

    public static <T extends Enum<T>> void setBoolean(T key, boolean value) {
        PreferenceHelper.putBoolean(key, value);
    }

    public static <T extends Enum<T>> int getInt(T key) {
        return PreferenceHelper.getInt(key);
    }

    public static <T extends Enum<T>> void setInt(T key, int value) {
        PreferenceHelper.putInt(key, value);
    }

    public static <T extends Enum<T>> long getLong(T key) {
        Long value = PreferenceHelper.getLong(key);
        // A null from PreferenceHelper.getLong becomes 0L here, because unboxing null into the
        // long return value would throw NullPointerException.
        return value == null ? 0L : value;
    }

    public static <T extends Enum<T>> void setLong(T key, long value) {
        PreferenceHelper.putLong(key, value);
    }

    public static <T extends Enum<T>> String getString(T key) {
        return PreferenceHelper.getString(key);
    }

    public static <T extends Enum<T>> void setString(T key, String value) {
        PreferenceHelper.putString(key, value);
    }

    public static <T extends Enum<T>> boolean contains(T key) {
        return PreferenceHelper.contains(key);
    }

    /**
     * Stores a value as the key's default-value type; a number is converted to that type
     * (an Int level for a Long key is stored as a Long).
     */
    public static <T extends Enum<T>> void put(T key, Object value) {
        // The cast throws ClassCastException for an enum that doesn't implement
        // DefaultValueProvider, before anything is stored.
        PreferenceHelper.DefaultValueProvider provider = (PreferenceHelper.DefaultValueProvider) key;
        Object def = provider.getDefaultValue();
        // Only the default's class chooses the store; the value's own number class is ignored.
        // Example: an Integer 3 for a key whose default is 0L is stored by putLong as 3L, and a
        // Double 2.7 for an Integer default is stored as 2, cut by intValue.
        if (value instanceof Number && def instanceof Long) {
            PreferenceHelper.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Number && def instanceof Integer) {
            PreferenceHelper.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Number && def instanceof Float) {
            PreferenceHelper.putFloat(key, ((Number) value).floatValue());
        } else {
            // Everything else goes to the provider's own setValue: a non-number or null value, a
            // null default, or a number for a key whose default is not a Long, Integer or Float.
            provider.setValue(value);
        }
    }
}
