/*
 * Each constant carries the default value returned to PreferenceHelper, and all constants share
 * one namespace.
 */
package com.dradenor.lib;

import com.baidu.homework.common.utils.PreferenceHelper;

/** Preferences of the base library, each with its default value. */
public enum LibPreference implements PreferenceHelper.DefaultValueProvider {
    /** Whether requests go over https (the debug screen can turn it off for one day). */
    HTTPS(true),
    /** Day of the year on which https was turned off; on another day https is forced on again. */
    FORCE_HTTP_DAY(-1);

    private final Object defaultValue;

    LibPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // The namespace is computed on the first call and stored in a static field shared by every
        // constant, so all constants resolve to the enum's simple name.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
