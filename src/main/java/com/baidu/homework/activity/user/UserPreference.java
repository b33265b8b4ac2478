/*
 * Each constant gives PreferenceHelper its default value and a namespace, the enum's simple name,
 * which is cached in one static field shared by all constants.
 */
package com.baidu.homework.activity.user;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the user module's preferences, each with its default value.
 */
public enum UserPreference implements PreferenceHelper.DefaultValueProvider {
    /** Whether the last login created a new account. */
    NEW_USER(false);

    private final Object defaultValue;

    UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // The assignment inside the expression makes the first call compute the simple name; later
        // calls from any constant return the cached string.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
